/*
 * Shows the signed-in user's frames and lets the user add, rename, unbind or renew them. initData
 * reads the user ID from PrefsHelper, and loadFrames asks MyFramePresenter for the list, which
 * arrives in onFramesLoaded. Tapping a frame opens FramePopWindow, built with this activity as its
 * action listener. Rename and unbind go through the presenter with loading shown, and success
 * posts REFRESHFRAME and reloads. The EventBus registration from initViews lasts until onDestroy.
 */
package com.obralia.frame.ui.frame;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.frame.BaseActivity;
import com.obralia.frame.EventType;
import com.obralia.frame.R;
import com.obralia.frame.adapter.MyFrameListAdapter;
import com.obralia.frame.db.DBManager;
import com.obralia.frame.db.Frame;
import com.obralia.frame.widget.ChangeFrameNameDialog;
import com.obralia.frame.widget.FramePopWindow;
import com.obralia.frame.widget.VerifyDialog;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import unnamed.ErrorHandler;
import unnamed.EventMessage;
import unnamed.FastClickGuard;
import unnamed.FrameMerger;
import unnamed.MyFramePresenter;
import unnamed.MyFrameView;
import unnamed.PrefsHelper;
import org.greenrobot.eventbus.Subscribe;

public class MyFrameActivity extends BaseActivity implements MyFrameView, MyFrameListAdapter.OnFrameClickListener, FramePopWindow.FrameActionListener, ChangeFrameNameDialog.OnNameChangeListener {
    @BindView(R.id.back)
    public Button mBack;
    @BindView(R.id.add)
    public ImageButton mAdd;
    @BindView(R.id.frameList)
    public RecyclerView mFrameList;
    @BindView(R.id.btn_add)
    public Button mBtnAdd;
    @BindView(R.id.ll_empty_frame)
    public LinearLayout mLlEmptyFrame;
    public MyFramePresenter presenter;
    public String userId;
    public MyFrameListAdapter frameAdapter;
    public FramePopWindow framePopWindow;
    public ChangeFrameNameDialog renameDialog;
    public VerifyDialog verifyDialog;
    /**
     * Last list delivered by onFramesLoaded; also handed to the adapter's constructor in
     * initViews.
     */
    public List<Frame> frames;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_my_frame);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        frameAdapter = new MyFrameListAdapter(this,frames);
        frameAdapter.setListener(this);
        mFrameList.setLayoutManager(new LinearLayoutManager(this));
        mFrameList.setAdapter(frameAdapter);
        framePopWindow = new FramePopWindow(this, this);
        renameDialog = new ChangeFrameNameDialog(this);
        renameDialog.setListener(this);
    }

    @Override
    public void initData() {
        presenter = new MyFramePresenter(this);
        presenter.attachView(this);
        userId = PrefsHelper.getInstance(this).getUserId();
        loadFrames();
    }

    public final void loadFrames() {
        showLoading();
        presenter.getFrameList(userId);
    }

    @Override
    public void onError(FrameSdkException e) {
        hideLoading();
        ErrorHandler.handle(this, e);
    }

    @Override
    public void onSuccess() {
        hideLoading();
        showSuccessToast(this, getString(R.string.update_success));
        EventBus.getDefault().post(new EventMessage(EventType.REFRESHFRAME));
        loadFrames();
    }

    @Override
    public void onFramesLoaded(List<Frame> frameList) {
        hideLoading();
        frames = frameList;
        // An empty list shows the empty layout and returns before setFrames, so the adapter keeps
        // its previous items while hidden.
        if (frameList.size() == 0) {
            mLlEmptyFrame.setVisibility(View.VISIBLE);
            mFrameList.setVisibility(View.GONE);
            return;
        }
        mLlEmptyFrame.setVisibility(View.GONE);
        mFrameList.setVisibility(View.VISIBLE);
        frameAdapter.setFrames(frames);
    }

    @Override
    public void showErrorRes(int id) {
        hideLoading();
        showSuccessToast(this, getString(id));
    }

    @Override
    public void onRemove(final Frame frame) {
        // Any dialog left from an earlier request is closed, and a new one is built per call so
        // its confirm callback captures this frame.
        if (verifyDialog != null && verifyDialog.isShowing()) {
            verifyDialog.dismiss();
        }
        verifyDialog = new VerifyDialog(this, getString(R.string.unbind_frame_note), new VerifyDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Every presenter callback in this class hides the loading view again.
                showLoading();
                presenter.unbindFrame(frame);
            }
        });
        verifyDialog.show();


    }

    @Override
    public void onNameChanged(Frame frame, String name) {
        showLoading();
        presenter.renameFrame(frame, name);
    }

    @Override
    public void onEditName(Frame frame) {
        // The dialog reports the new name through onNameChanged, which sends it to
        // presenter.renameFrame.
        renameDialog.setFrame(frame);
        if (renameDialog != null && !renameDialog.isShowing()) {
            renameDialog.show();
        }
    }

    @Override
    public void onRefreshed() {
        hideLoading();
        showSuccessToast(this, getString(R.string.update_success));
        EventBus.getDefault().post(new EventMessage(EventType.REFRESHFRAME));
        loadFrames();
    }

    @Override
    public void onRenew(Frame frame) {
        // The token must contain a space; the second space-separated part is kept. Example: token
        // "X abc", frame ID 42 and getMaxAiImages -1 give s = 0 and frameStr "abc$42$0"; any other
        // value gives s = 1.
        String accessToken = DBManager.getInstance().queryUser(userId).getToken();
        // Token value without its type prefix
        String key = accessToken.split(" ")[1];
        Long frameId = frame.getFrameId();
        Long sex=frame.getMaxAiImages();
        int s=0;
        if (sex == -1){
                s=0;
        }else {
            s=1;
        }
        String frameStr = key + "$" + frameId + "$" +s;
        String b64str = FrameMerger.encode(frameStr, true);

        String url = String.format(getString(R.string.renewal_frame_url), "https://buy.example",b64str);
        // Newlines and outer whitespace are removed from the formatted string before Uri.parse,
        // and ACTION_VIEW opens the result.
        url = url.replace("\n", "");
        url = url.trim();
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Open popup and dialogs are dismissed so no window outlives the activity; unregister
        // pairs with the register in initViews.
        if (framePopWindow != null && framePopWindow.isShowing()) {
            framePopWindow.dismiss();
        }
        if (renameDialog != null && renameDialog.isShowing()) {
            renameDialog.dismiss();
        }
        if (verifyDialog!=null && verifyDialog.isShowing()) {
            verifyDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        Log.i(TAG, "onMessageEvent: " + event.type);
        // Runs on the main thread, so loadFrames may touch views; only UPDATEFRAME reloads, and
        // REFRESHFRAME posted here is just logged.
        switch (event.type) {
            case UPDATEFRAME:
                loadFrames();
                break;
        }
    }

    @OnClick({R.id.back, R.id.add, R.id.btn_add})
    public void onViewClicked(View view) {
        if (FastClickGuard.isFastClick())
            return;
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // Both add buttons open AddFrameActivity without a "FROM" extra, so that page only
            // finishes when it exits.
            case R.id.btn_add:
            case R.id.add:
                startActivity(new Intent(MyFrameActivity.this, AddFrameActivity.class));
                break;
        }
    }

    @Override
    public void onFrameClick(Frame frame) {
        // The one popup is reused; setFrame points it at the tapped frame before showing.
        framePopWindow.setFrame(frame);
        framePopWindow.show();
    }
}
