/*
 * Runs the home screen, which lists the account's frames in a horizontal row and the device's
 * photos and videos in a sectioned grid. The user picks media by tap or by a horizontal drag, and
 * picks target frames in the row. Picked media are read back from DBManager as LocalMedia, and the
 * frame choice is kept as JSON in PrefsHelper and reconciled with freshly loaded frames in
 * syncFrames. A send passes both to LocalMediaPresenter.compressAndUpload along with the bound
 * UploadService, whose listener drives CompressProgressDialog and the completion or retry popups.
 * initViews builds the adapters and dialogs that later callbacks from the presenter, services,
 * media observer and EventBus touch. Once the upload service connects, and on restart, queryTask
 * either offers to resend leftover media or looks for a frame ID on the clipboard.
 */
package com.obralia.frame.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obralia.aiframesdk.AiFrame;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.aiframesdk.model.UploadResult;
import com.obralia.frame.BaseActivity;
import com.obralia.frame.EventType;
import com.obralia.frame.R;
import com.obralia.frame.adapter.FrameStateAdapter;
import com.obralia.frame.adapter.PictureGridAdapter;
import com.obralia.frame.db.DBManager;
import com.obralia.frame.db.Frame;
import com.obralia.frame.db.UploadRecord;
import com.obralia.frame.db.User;
import com.obralia.frame.entity.ImageSection;
import com.obralia.frame.entity.ImagesObservable;
import com.obralia.frame.entity.LocalMedia;
import com.obralia.frame.servers.FrameService;
import com.obralia.frame.servers.UploadService;
import com.obralia.frame.ui.account.LoginActivity;
import com.obralia.frame.ui.frame.AddFrameActivity;
import com.obralia.frame.video.VideoEditActivity;
import com.obralia.frame.widget.ClipTipDialog;
import com.obralia.frame.widget.CompressProgressDialog;
import com.obralia.frame.widget.DragSelectTouchListener;
import com.obralia.frame.widget.EditVideoDialog;
import com.obralia.frame.widget.FrameRenwalDialog;
import com.obralia.frame.widget.NotifyPopWindow;
import com.obralia.frame.widget.RetrySendDialog;
import com.obralia.frame.widget.RetryUpLoadDialog;
import com.obralia.frame.widget.SettingPopWindow;
import com.obralia.frame.widget.VerifyDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import unnamed.ConnectionMonitor;
import unnamed.ErrorHandler;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventMessage;
import unnamed.FastClickGuard;
import unnamed.FrameMerger;
import unnamed.FrameServiceConnection;
import unnamed.HomeView;
import unnamed.InputValidator;
import unnamed.LocalMediaPresenter;
import unnamed.MediaObserver;
import pub.devrel.easypermissions.PermissionRequest;
import unnamed.PrefsHelper;
import unnamed.ProgressCalculator;
import unnamed.SessionManager;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TimeFormatUtils;
import unnamed.AppPaths;

/**
 * Implements the adapter, dialog, pop-window and permission callback interfaces so each of them
 * reports straight back to this activity. Two onSelectionChanged overloads exist: the one with no
 * arguments rereads picked media, and the one taking a frame list replaces the frame selection.
 */
public class HomeActivity extends BaseActivity implements HomeView, SettingPopWindow.SettingListener, FrameStateAdapter.OnFrameActionListener, PictureGridAdapter.OnGridActionListener, EasyPermissions.PermissionCallbacks, RetryUpLoadDialog.RetryUpLoadListener, EditVideoDialog.ConfirmListener {
    /**
     * Created in initData. It loads frames and media, compresses and uploads, and deletes frames,
     * and it reports results back through the overridden view callbacks such as onFramesLoaded and
     * onMediaRefreshed.
     */
    public LocalMediaPresenter presenter;
    public SettingPopWindow settingPopWindow;
    public FrameStateAdapter frameAdapter;
    /**
     * Target frames for a send. syncFrames and onSelectionChanged(List) replace the whole list,
     * and each replacement is mirrored as JSON in PrefsHelper. Taking a picture and startSend both
     * refuse to go on while it is empty.
     */
    public List<Frame> selectedFrames = new ArrayList<>();
    public PictureGridAdapter pictureAdapter;
    /**
     * Created together with the activity, so its runnables run on the main thread. It carries the
     * delayed queryTask, popup dismissal and upload-completion work, and onDestroy removes
     * everything still pending.
     */
    public Handler mHandler = new Handler();
    public MediaObserver mediaObserver = new MediaObserver(mHandler);
    /**
     * Both collections are observed with descendants in registerMediaObserver, so a change to any
     * external image or video triggers a reload of the grid.
     */
    public Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    public Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    public List<Frame> frames;          // 账户下所有frame
    public List<LocalMedia> localMedia; // 待上传本地媒体资源
    public String userId;               // 当前用户Id

    /**
     * Where the last ACTION_DOWN landed inside a grid item, used to tell a sideways drag from a
     * scroll. ACTION_UP resets it to (-1, -1).
     */
    public PointF touchDownPoint = new PointF();
    @BindView(R.id.btn_person)
    public Button mBtnPerson;
    @BindView(R.id.rv_frame)
    public RecyclerView mRvFrame;
    @BindView(R.id.rl)
    public LinearLayout mRl;
    @BindView(R.id.r_tip_info)
    public RelativeLayout mRTipInfo;
    @BindView(R.id.rv_picture)
    public RecyclerView mRvPicture;
    @BindView(R.id.tv_numb_frames_tip)
    public TextView mTvNumbFramesTip;
    @BindView(R.id.tv_time)
    public TextView mTvTime;
    @BindView(R.id.iv_send)
    public ImageView mIvSend;
    @BindView(R.id.tv_send_num)
    public TextView mTvSendNum;
    @BindView(R.id.btn_send)
    public LinearLayout mBtnSend;
    @BindView(R.id.tv_select_photos)
    public TextView mTvSelectPhotos;
    @BindView(R.id.select_tip)
    public TextView mSelectTip;
    @BindView(R.id.btn_take_pic)
    public Button mBtnTakePic;
    @BindView(R.id.ll_renew)
    public LinearLayout mLlRenew;
    @BindView(R.id.tv_renew_tip)
    public TextView mTvRenewTip;
    @BindView(R.id.tv_renew)
    public TextView mTvRenew;

    @SuppressLint("StringFormatMatches")
    @OnClick({R.id.btn_person, R.id.btn_take_pic, R.id.btn_send, R.id.tv_renew})
    @Optional
    public void onViewClicked(View view) {
        if (FastClickGuard.isFastClick()) return;
        switch (view.getId()) {
            case R.id.btn_person:
                settingPopWindow.show();
                break;
            case R.id.btn_take_pic:
                // Reread from the database so the limit counts every media item already picked,
                // including picks made in the grid.
                localMedia = DBManager.getInstance().queryAllLocalMedia();
                // The cap of 20 matches the "n/20" counter shown in updateSendButton. For example,
                // 20 stored items block the camera and show a toast.
                if (localMedia.size() >= 20) {
                    showToast(this, getString(R.string.most_media, 20));
                    return;
                }

                // Request code 124 is answered in onPermissionsGranted, which repeats the frame
                // check below before it opens the camera.
                if (!EasyPermissions.hasPermissions(this, cameraPermissions)) {
                    //没有Camera权限
                    EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, 124, cameraPermissions).build());
                    break;
                }
                // Request code 189 is handled in onActivityResult, which sends at once when the
                // camera returns media. A frame must therefore already be chosen before recording
                // starts.
                if (this.selectedFrames.size() > 0) {
                    startActivityForResult(new Intent(this, CameraViewActivity.class), 189);
                } else {
                    showToast(this, getString(R.string.select_one_clip_tip));
                }
                break;
            case R.id.btn_send:
                // startSend works from the localMedia field, so the field is refreshed from the
                // database first.
                localMedia = DBManager.getInstance().queryAllLocalMedia();
                startSend();
                break;
            case R.id.tv_renew:
                Uri uri = Uri.parse("https://www.vendor.example/web/pay.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
        }
    }

    /**
     * Remembers the long-pressed video so that onConfirm from the edit dialog can hand it to
     * VideoEditActivity.
     */
    @Override
    public void onLongVideo(LocalMedia media) {
        this.selectedMedia = media;
        if (editVideoDialog != null && editVideoDialog.isShowing()) {
            editVideoDialog.dismiss();
        }
        editVideoDialog.show();
    }

    @Override
    public void onConfirm() {
        VideoEditActivity.start(this, selectedMedia);
    }

    /**
     * Called after the grid's selection changes. The send button reads its count from the
     * database, so this method refreshes both the field and the button from the same source.
     */
    @Override
    public void onSelectionChanged() {
        localMedia = DBManager.getInstance().queryAllLocalMedia();
        updateSendButton();
    }

    /**
     * Opens the preview with request code 1. onActivityResult always reloads the grid afterwards,
     * and it starts a send when the result code is 100.
     */
    @Override
    public void onItemClick(LocalMedia media, int position) {
        Intent intent = new Intent(this, PicturePreviewActivity.class);
        intent.putExtra("selectedpic", media);
        List<Frame> selected = this.selectedFrames;
        // The boolean is true when no frame is selected, whether the list is null or empty, and
        // false otherwise.
        intent.putExtra("selectedframe", selected == null || selected.size() <= 0);
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * ProgressCalculator turns the presenter's raw value and the number of queued media into the
     * two ints that the dialog's compress bar takes.
     */
    @Override
    public void onCompressProgress(int compressProgress) {
        int[] result = ProgressCalculator.calculateCompressProgress(compressProgress, localMedia.size());
        Log.i(TAG, "compressProgress: " + result[0] + "---" + result[1]);
        compressDialog.updateCompressProgress(result[0], result[1]);
    }

    /**
     * mkdirs also creates any missing parent folders. Its boolean result is not checked.
     */
    public final void createAppDir() {
        File file = new File(AppPaths.appDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * A self-change reloads only the item at the given URI, while any other change reloads the
     * whole library. In both cases a loading dialog is shown, and onMediaRefreshed, onError or
     * showErrorRes later hide it.
     */
    public final void registerMediaObserver() {
        getContentResolver().registerContentObserver(videoUri, true, mediaObserver);
        getContentResolver().registerContentObserver(imageUri, true, mediaObserver);
        mediaObserver.setChangeListener(new MediaObserver.ChangeListener() {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                Log.i(TAG, "onChange:变化 " + uri);
                if (selfChange) {
                    showLoading(R.style.LoadingDialog);
                    presenter.loadSingleMedia(HomeActivity.this, uri);
                } else {
                    showLoading(R.style.LoadingDialog);
                    presenter.loadAllMedia(HomeActivity.this);
                }
            }
        });
    }

    /**
     * The setup order matters. The observer is registered first, then the presenter is built and
     * attached. loadFrameList leads to onFramesLoaded and syncFrames. Device media are loaded only
     * when storage permission is already held. Both services are bound with BIND_AUTO_CREATE.
     */
    @Override
    public void initData() {
        registerMediaObserver();
        presenter = new LocalMediaPresenter(this);
        presenter.attachView(this);
        // This user id keys the frame list, the upload records and the user lookups used
        // throughout the activity.
        userId = PrefsHelper.getInstance(HomeActivity.this).getUserId();
        presenter.loadFrameList(userId);
        if (!EasyPermissions.hasPermissions(HomeActivity.this, storagePermissions)) {
            showToast(HomeActivity.this, "For a better experience, please go to the settings to grant the required permissions to the application.");
        } else {
            showLoading(R.style.LoadingDialog);
            presenter.loadAllMedia(HomeActivity.this);
        }
        createAppDir(); // 创建应用目录
        // The connection's onServiceConnected stores the service, installs the upload listener,
        // sets serviceBound and schedules queryTask.
        bindService(new Intent(this, UploadService.class), uploadServiceConnection, BIND_AUTO_CREATE);
        frameServiceConnection = new FrameServiceConnection();
        bindService(new Intent(this, FrameService.class), frameServiceConnection, BIND_AUTO_CREATE);

        // On a connectivity callback, any running compression is cancelled. The progress dialog
        // closes only if the cancellation reports success.
        connectionMonitor = new ConnectionMonitor(this);
        connectionMonitor.setConnectionListener(new ConnectionMonitor.ConnectionListener() {
            @Override
            public void onConnected() {
                boolean cancelSuccess = presenter.cancelCompression();
                if (cancelSuccess) {
                    if (compressDialog != null && compressDialog.isShowing()) {
                        compressDialog.dismiss();
                    }
                }
            }
        });
    }

    public NotifyPopWindow notifyPopWindow;
    public CompressProgressDialog compressDialog;
    public UploadService uploadService;
    public FrameServiceConnection frameServiceConnection;
    public RetryUpLoadDialog retryUploadDialog;
    public EditVideoDialog editVideoDialog;
    public LocalMedia selectedMedia;
    public RetrySendDialog retrySendDialog;
    public ConnectionMonitor connectionMonitor;

    /**
     * Builds the views, then the popups and dialogs, then both adapters. It also registers with
     * EventBus, which onDestroy undoes.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.home_activity);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Starting the services, as well as binding them, keeps them running until onDestroy stops
        // them explicitly, even after they are unbound.
        startService(new Intent(this, FrameService.class));
        startService(new Intent(this, UploadService.class));
        settingPopWindow = new SettingPopWindow(this, this);
        notifyPopWindow = new NotifyPopWindow(this);
        compressDialog = new CompressProgressDialog(this);
        retryUploadDialog = new RetryUpLoadDialog(this);
        retryUploadDialog.setListener(this);
        editVideoDialog = new EditVideoDialog(this);
        editVideoDialog.setListener(this);
        // frames may still be null here. The real list arrives later through setFrames in
        // syncFrames. The two sizes are 10 and 90 scaled by density to pixels.
        frameAdapter = new FrameStateAdapter(this, frames, (int) (10 * density), (int) (90 * density));
        frameAdapter.setListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvFrame.setLayoutManager(layoutManager);
        mRvFrame.setAdapter(frameAdapter);
        // The grid starts with no data. onMediaRefreshed and reloadGridData fill it from the
        // shared ImagesObservable grid data.
        pictureAdapter = new PictureGridAdapter(R.layout.picture_item, R.layout.picture_item_time, null, this);
        mRvPicture.setAdapter(pictureAdapter);
        pictureAdapter.setEmptyView(R.layout.empty_picture, (ViewGroup) getWindow().getDecorView());
        pictureAdapter.setListener(this);
        // While the grid scrolls, the floating date label follows the first visible row. A header
        // row shows its header text, and a media row shows its formatted folder time.
        mRvPicture.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onScrollIdle();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                if (lm instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) lm;
                    List<ImageSection> data = pictureAdapter.getData();
                    int position = linearManager.findFirstVisibleItemPosition();
                    // findFirstVisibleItemPosition returns -1 when nothing is laid out, so a
                    // negative position or empty data skips the update.
                    if (position >= 0 && data != null && data.size() > 0) {
                        ImageSection section = data.get(position);
                        mTvTime.setText(section.isHeader ? section.header : TimeFormatUtils.format(section.t.getFolderTime()));
                    }
                }
            }
        });
        // The drag listener reports a start and end range, and the adapter selects or clears that
        // range before the send count is refreshed.
        dragSelectListener = new DragSelectTouchListener();
        mRvPicture.addOnItemTouchListener(dragSelectListener);
        dragSelectListener.setOnDragSelectListener(new DragSelectTouchListener.OnDragSelectListener() {
            @Override
            public void onSelectChange(int start, int end, boolean isSelected) {
                Log.i(TAG, "onSelectChange: " + start + "----" + end + "---" + isSelected);
                pictureAdapter.selectRange(start, end, isSelected);
                updateSendButton();
            }
        });
        // Starts a drag selection from a sideways swipe that begins on an item.
        pictureAdapter.setTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownPoint.set(event.getX(), event.getY());
                        Log.i(TAG, "onTouch: Down" + touchDownPoint.toString());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.i(TAG, "onTouch: now" + event.getX() + "---" + event.getY());
                        // For example, a touch down at (100, 200) that moves to (125, 210) has dx
                        // 25 > 20 and dy 10 < 20. The item under the finger is toggled on, and
                        // drag selection begins at its adapter position. A mostly vertical move
                        // falls through, so the grid scrolls normally.
                        if (Math.abs(touchDownPoint.x - event.getX()) > 20 && Math.abs(touchDownPoint.y - event.getY()) < 20) {
                            int adapterPosition = mRvPicture.getChildAdapterPosition(v);
                            pictureAdapter.toggleItemAt(adapterPosition, true);
                            updateSendButton();
                            dragSelectListener.startDragAt(adapterPosition);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        touchDownPoint.set(-1, -1);
                        break;
                }
                // Returning false leaves the event unconsumed, so the item's own click handling
                // still runs.
                return false;
            }
        });
    }

    /**
     * Shows the count of uploaded items and dismisses it after 2000 ms. If the activity is
     * destroyed first, onDestroy removes the pending dismissal.
     */
    public void showUploadNotify(int cnt) {
        notifyPopWindow.showWithCount(cnt);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (notifyPopWindow != null && notifyPopWindow.isShowing()) {
                    notifyPopWindow.dismiss();
                }
            }
        }, 2000);
    }

    public DragSelectTouchListener dragSelectListener;

    /**
     * Called when deleting a frame fails. It hides the loading dialog shown in onFrameLongPress
     * and passes the SDK error to ErrorHandler.
     */
    @Override
    public void onDeleteFailed(FrameSdkException e) {
        hideLoading();
        ErrorHandler.handle(this, e);
    }

    /**
     * Called when a frame is deleted. It posts REFRESHFRAME on EventBus, while this activity's own
     * subscriber reacts only to UPDATEFRAME.
     */
    @Override
    public void onFrameDeleted() {
        hideLoading();
        showMessage(this, getString(R.string.send_success));
        EventBus.getDefault().post(new EventMessage(EventType.REFRESHFRAME));
    }

    /**
     * The loaded frames replace the field, and syncFrames then rebuilds the selection and adapter
     * from them.
     */
    @Override
    public void onFramesLoaded(List<Frame> frames) { // 显示可用的frame
        this.frames = frames;
        // Padding is 20dp on both sides with fewer than four frames. With four or more, the right
        // padding is dropped and only the 20dp left inset remains.
        if (frames.size() < 4) {
            mRvFrame.setPadding((int) (20 * density), 0, (int) (20 * density), 0);
        } else {
            mRvFrame.setPadding((int) (20 * density), 0, 0, 0);
        }
        syncFrames();
    }

    /**
     * Rebuilds the frame selection from its stored JSON, merges it with the current frames, saves
     * it back and pushes it to the adapter, then refreshes the tip and renew bar.
     */
    public final void syncFrames() {
        // When the account has exactly one frame and both its state and status equal "OK" ignoring
        // case, that frame alone becomes the stored selection.
        if (frames.size() == 1) {
            Frame frame = frames.get(0);
            if (frame != null && "OK".equalsIgnoreCase(frame.getState()) && "OK".equalsIgnoreCase(frame.getStatus())) {
                selectedFrames.clear();
                selectedFrames.add(frame);
                PrefsHelper.getInstance(this).saveSelectedFrames(new Gson().toJson(selectedFrames));
            }
        }
        // The selection is always taken from the stored JSON, so a choice saved by
        // onSelectionChanged(List), or by the single-frame rule above, is what gets reconciled
        // here.
        selectedFrames = new Gson().fromJson(PrefsHelper.getInstance(this).loadSelectedFrames(), new TypeToken<List<Frame>>() {
        }.getType());
        // FrameMerger.merge reconciles the stored selection with the loaded frames. The result is
        // saved at once, so the preferences and the adapter hold the same list.
        selectedFrames = FrameMerger.merge(frames, selectedFrames);
        PrefsHelper.getInstance(this).saveSelectedFrames(new Gson().toJson(selectedFrames));
        frameAdapter.setFrames(frames, selectedFrames);
        updateFrameTip();
        updateRenewBar();
    }

    @Override
    public void onMessage(String msg) {
        showToast(HomeActivity.this, msg);
    }

    /**
     * Cancel in the retry-upload dialog clears the picked media and upload records but keeps the
     * frame selection.
     */
    @Override
    public void onCancelClicked() {
        resetMediaAndRecords(false);
    }

    /**
     * Called to report an error by string resource. It hides any loading dialog and shows the
     * message.
     */
    @Override
    public void showErrorRes(int id) {
        hideLoading();
        showMessage(HomeActivity.this, getString(id));
    }

    public VerifyDialog logoutDialog;
    public ClipTipDialog clipTipDialog;

    /**
     * Any earlier confirmation dialog is dismissed and replaced.
     */
    @Override
    public void onExitClicked() {
        if (logoutDialog != null && logoutDialog.isShowing()) {
            logoutDialog.dismiss();
        }
        // On confirm, the method posts STOP on EventBus, logs out of the SDK, saves the user with
        // an empty token, opens LoginActivity and clears the session.
        logoutDialog = new VerifyDialog(this, getString(R.string.exit_confirm), new VerifyDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                EventMessage event = new EventMessage(EventType.STOP);
                EventBus.getDefault().post(event);
                AiFrame.getInstance().logout();
                User user = DBManager.getInstance().queryUser(userId);
                user.setToken("");
                DBManager.getInstance().insertOrUpdateUser(user);
                Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                startActivity(intent);
                SessionManager.getInstance().clearSession();
            }
        });
        logoutDialog.show();
    }

    /**
     * Back clears every picked media item and the stored frame selection before finishing, so the
     * next visit starts with nothing chosen.
     */
    @Override
    public void onBackPressed() {
        DBManager.getInstance().deleteAllLocalMedia();
        PrefsHelper.getInstance(this).saveSelectedFrames("");
        finish();
    }

    /**
     * Dismisses each popup or dialog that is still showing, then detaches every listener, observer
     * and binding. Finally it stops both services that initViews started.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every callback and message, including the delayed queryTask, the
        // popup dismissal and the upload-completion runnables.
        mHandler.removeCallbacksAndMessages(null);
        if (settingPopWindow != null && settingPopWindow.isShowing()) {
            settingPopWindow.dismiss();
            settingPopWindow = null;
        }
        if (notifyPopWindow != null && notifyPopWindow.isShowing()) {
            notifyPopWindow.dismiss();
            notifyPopWindow = null;
        }
        if (compressDialog != null && compressDialog.isShowing()) {
            compressDialog.dismiss();
            compressDialog = null;
        }
        if (retryUploadDialog != null && retryUploadDialog.isShowing()) {
            retryUploadDialog.dismiss();
            retryUploadDialog = null;
        }
        if (retrySendDialog != null && retrySendDialog.isShowing()) {
            retrySendDialog.dismiss();
            retrySendDialog = null;
        }
        if (verifyDialog != null && verifyDialog.isShowing()) {
            verifyDialog.dismiss();
            verifyDialog = null;
        }
        if (logoutDialog != null && logoutDialog.isShowing()) {
            logoutDialog.dismiss();
            logoutDialog = null;
        }
        if (clipTipDialog != null && clipTipDialog.isShowing()) {
            clipTipDialog.dismiss();
            clipTipDialog = null;
        }
        EventBus.getDefault().unregister(this);
        if (connectionMonitor != null) {
            connectionMonitor.release();
        }
        if (mediaObserver != null) {
            getContentResolver().unregisterContentObserver(mediaObserver);
            mediaObserver.setChangeListener(null);
            mediaObserver = null;
        }
        if (presenter != null) {
            presenter.cancelCompression();
        }
        // uploadService is set only in onServiceConnected. Without that connection nothing is
        // unbound here.
        if (uploadService != null) {
            uploadService.clearListener();
            unbindService(uploadServiceConnection);
        }
        if (frameServiceConnection != null){
            // unbindService throws IllegalArgumentException for a connection that is not
            // registered, and that exception is swallowed here.
            try{
                unbindService(frameServiceConnection);
            }
            catch (Exception ignore){

            }
        }
        ImagesObservable.getInstance().clearPreviewMediaData();
        // The services were started with startService, so unbinding alone does not stop them.
        stopService(new Intent(this, FrameService.class));
        stopService(new Intent(this, UploadService.class));
    }

    /**
     * Set when the upload service connects and cleared when it disconnects. onRestart schedules
     * queryTask only while it is true.
     */
    public boolean serviceBound;

    /**
     * Reports a failure by text. The message is not shown; only the loading dialog is hidden.
     */
    @Override
    public void onError(String message) {
        hideLoading();
    }

    /**
     * Delivered on the main thread. UPDATEFRAME reloads the frame list, which flows through
     * onFramesLoaded into syncFrames, and every other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        Log.i(TAG, "onMessageEvent: " + event.type);
        switch (event.type) {
            case UPDATEFRAME:
                presenter.loadFrameList(userId);
                break;
            default:
                break;
        }
    }

    /**
     * A long press asks for confirmation before deleting. The loading dialog is hidden again in
     * onFrameDeleted or onDeleteFailed.
     */
    @Override
    public void onFrameLongPress(Frame frame) {
        if (verifyDialog != null && verifyDialog.isShowing()) {
            verifyDialog.dismiss();
        }
        verifyDialog = new VerifyDialog(this, getString(R.string.verify_and_delete_frame), new VerifyDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                showLoading();
                presenter.deleteFrame(frame);
            }
        });
        verifyDialog.show();
    }

    /**
     * Retry from the partial-upload dialog. The grid and frames are refreshed first so startSend
     * sees the current media and selection.
     */
    @Override
    public void onRetryClicked() {
        reloadGridData();
        syncFrames();
        localMedia = DBManager.getInstance().queryAllLocalMedia();
        startSend();
    }

    /**
     * Refreshes the send count from the database, then loads the shared grid data into the
     * adapter. Empty data leaves the previous grid in place, but the loading dialog is still
     * hidden.
     */
    @Override
    public void onMediaRefreshed() {
        localMedia = DBManager.getInstance().queryAllLocalMedia();
        updateSendButton();
        List<ImageSection> data = ImagesObservable.getInstance().getGridData();
        Log.i("LoadMedia", "loadPictureListSuccess:填充数据" + System.currentTimeMillis());
        if (data.size() > 0) {
            ImageSection section = data.get(0);
            LinearLayoutManager linearManager = (LinearLayoutManager) mRvPicture.getLayoutManager();
            int position = linearManager.findFirstVisibleItemPosition();
            // The label is set from the first section only when the grid was empty or is at its
            // top row, so a grid scrolled further down keeps its label. onScrollIdle then
            // recomputes it.
            if (pictureAdapter.getData() == null || position < 1) {
                mTvTime.setText(section.isHeader ? section.header : TimeFormatUtils.format(section.t.getFolderTime()));
            }
            pictureAdapter.setNewData(data);
        }
        hideLoading();
        onScrollIdle();
    }

    /**
     * Once the grid rests, the floating date label shows the first visible item's day.
     */
    public final void onScrollIdle() {
        // The position is bounds-checked against the adapter data because a refresh can leave
        // fewer rows than the last visible position.
        LinearLayoutManager linearManager = (LinearLayoutManager) mRvPicture.getLayoutManager();
        int position = linearManager.findFirstVisibleItemPosition();
        List<ImageSection> data = pictureAdapter.getData();
        if (position >= 0 && position < data.size()) {
            ImageSection section = data.get(position);
            mTvTime.setText(section.isHeader ? section.header : TimeFormatUtils.format(section.t.getFolderTime()));
        }
    }

    /**
     * Any denial, whatever the request code, only shows the settings hint.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        showToast(this, "For a better experience, please go to the settings to grant the required permissions to the application.");
    }

    /**
     * Only request 124, the camera request, is acted on.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Log.i(TAG, "onPermissionsGranted: " + requestCode);
        if (124 == requestCode) {
            Log.i(TAG, "onPermissionsGranted: " + perms.contains(Manifest.permission.CAMERA));
            Log.i(TAG, "onPermissionsGranted: " + perms.contains(Manifest.permission.RECORD_AUDIO));
            // Both CAMERA and RECORD_AUDIO must be in the granted list. Then the same
            // frame-selection check as the button path decides between opening the camera and
            // showing a toast.
            if (perms.contains(Manifest.permission.CAMERA) && perms.contains(Manifest.permission.RECORD_AUDIO)) {
                if (this.selectedFrames.size() > 0) {
                    startActivityForResult(new Intent(this, CameraViewActivity.class), 189);
                } else {
                    showToast(this, getString(R.string.select_one_clip_tip));
                }
            } else {
                showToast(this, "For a better experience, please go to the settings to grant the required permissions to the application.");
            }
        }
    }

    /**
     * Routes the preview result (request 1) and the camera result (request 189).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The grid is reloaded after every preview, since selections may have changed there.
        // Result code 100 from the preview triggers a send.
        if (requestCode == 1) {
            reloadGridData();
            Log.i(TAG, "onActivityResult: " + resultCode);
            if (resultCode == 100) {
                localMedia = DBManager.getInstance().queryAllLocalMedia();
                startSend();
            }

        } else if (requestCode == 189 && data != null) {
            List<LocalMedia> result = (List<LocalMedia>) data.getSerializableExtra("extra_result_media");
            if (result != null && result.size() > 0) {
                localMedia = DBManager.getInstance().queryAllLocalMedia();
                startSend();
            }


        }
    }

    /**
     * Coming back to the screen rechecks for leftover work after 1000 ms, but only once the upload
     * service is bound and no compression is in progress.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (serviceBound && !compressDialog.isShowing()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    queryTask();
                }
            }, 1000);
        }
    }

    /**
     * Needs at least one picked media item and at least one selected frame. Otherwise it shows a
     * toast and does nothing else.
     */
    public final void startSend() {
        Log.i(TAG, "readySend: " + localMedia.size());
        if ((localMedia != null && localMedia.size() > 0)) {
            if (selectedFrames == null || selectedFrames.size() <= 0) {
                showToast(HomeActivity.this, getString(R.string.select_one_clip_tip));
                return;
            }
            // The dialog starts at 0 of N, for example 0/3 for three items. If a send is already
            // showing the dialog, its progress is not reset.
            if (compressDialog != null && !compressDialog.isShowing()) {
                compressDialog.show();
                compressDialog.updateCompressProgress(0, localMedia.size());
            }
            presenter.compressAndUpload(this, uploadService, userId, localMedia, selectedFrames);
        } else {
            showToast(HomeActivity.this, getString(R.string.no_media_chosen));
        }
    }

    /**
     * For example, two selected frames show "2 " followed by the frames string.
     */
    public final void updateFrameTip() {
        if (selectedFrames.size() > 0) {
            mTvNumbFramesTip.setText(selectedFrames.size() + " " + getString(R.string.frames));
        } else {
            mTvNumbFramesTip.setText(getString(R.string.none_frames_select));
        }
    }

    /** Shows the renewal bar naming the frames that will expire or have expired, or hides it when there are none. */
    public final void updateRenewBar() {
        // Without a stored user the tip list stays empty and the bar is hidden.
        User user = DBManager.getInstance().queryUser(userId);
        List<String> tips = new ArrayList<>();
        if (user != null) {
            List<Frame> willExpire = DBManager.getInstance().getAListOfPhotoFramesThatWillExpire(user);
            List<Frame> expired = DBManager.getInstance().getAListOfExpiredPhotoFrames(user);
            if (!willExpire.isEmpty()) {
                tips.add(getString(R.string.will_expire, frameNames(willExpire)));
            }
            if (!expired.isEmpty()) {
                tips.add(getString(R.string.service_has_expired, frameNames(expired)));
            }
        }
        // Each category adds one line, so the text has zero, one or two lines, and an empty list
        // leaves the bar gone.
        mTvRenewTip.setText(TextUtils.join("\n", tips));
        mLlRenew.setVisibility(tips.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Joins nicknames with a comma and a space; frames named Kitchen and Hall give "Kitchen,
     * Hall".
     */
    private static String frameNames(List<Frame> frames) {
        List<String> names = new ArrayList<>();
        for (Frame frame : frames) {
            names.add(frame.getNickname());
        }
        return TextUtils.join(", ", names);
    }

    /**
     * Called by the frame adapter with the new selection. It stores that list and its JSON and
     * refreshes the tip, but unlike syncFrames it neither resets the adapter nor updates the renew
     * bar.
     */
    @Override
    public void onSelectionChanged(List<Frame> selection) {
        this.selectedFrames = selection;
        PrefsHelper.getInstance(this).saveSelectedFrames(new Gson().toJson(selectedFrames));
        updateFrameTip();
    }

    /**
     * Counts picked media in the database, not in the localMedia field. For example, 3 items show
     * "3" on the button and "3/20" beside it, while 0 resets the idle look and prompt.
     */
    @SuppressLint("SetTextI18n")
    public final void updateSendButton() {

        int size = DBManager.getInstance().queryAllLocalMediaSize();
        if (size > 0) {
            mTvSendNum.setText(size + "");
            mBtnSend.setBackgroundResource(R.drawable.go_send);
            mIvSend.setBackgroundResource(R.drawable.ic_send);
            mTvSelectPhotos.setText(size + "/20");
            mSelectTip.setText("");
        } else {
            mTvSendNum.setText("");
            mBtnSend.setBackgroundResource(R.color.r_send_before);
            mIvSend.setBackgroundResource(R.mipmap.ic_picture_send_normal);
            mTvSelectPhotos.setText("");
            mSelectTip.setText(R.string.select_pic);
        }
    }

    /**
     * Confirm in the renewal dialog asks the presenter to open the frame in a browser for this
     * user. Cancel does nothing.
     */
    @Override
    public void onFrameNotReady(Frame frame) { // 展示续订操作，点击事件提供跳转方法
        FrameRenwalDialog renwalDialog = new FrameRenwalDialog(this, frame.getNickname() + "", new FrameRenwalDialog.RenewalListener() {
            @Override
            public void onConfirm() {
                presenter.openFrameInBrowser(HomeActivity.this, frame, userId);
            }

            @Override
            public void onCancel() {

            }
        });
        renwalDialog.show();
    }

    /**
     * Binds the upload service. Each listener callback moves to the main thread, through
     * runOnUiThread or mHandler, before it touches any view.
     */
    public ServiceConnection uploadServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            UploadService.UploadBinder binder = (UploadService.UploadBinder) service;
            uploadService = binder.getService();
            uploadService.setListener(new UploadService.UploadListener() {
                @Override
                public void onProgress(int fileIdx, int doneFiles, int total) {
                    // The calculator's pair picks the bar. With {30, 130}, the second equals the
                    // first plus 100, so transfer progress updates. With {2, 5}, finish progress
                    // updates instead.
                    int[] progress = ProgressCalculator.calculateProgress(fileIdx, total, doneFiles);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (compressDialog != null && compressDialog.isShowing()) {
                                if (progress[1] == progress[0] + 100) {
                                    compressDialog.updateTransferProgress(progress[0], progress[1]);
                                } else {
                                    compressDialog.updateFinishProgress(progress[0], progress[1]);
                                }
                            }
                        }
                    });
                }

                @Override
                public void onError(FrameSdkException ex) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (compressDialog != null && compressDialog.isShowing()) {
                                compressDialog.dismiss();
                            }
                            showToast(HomeActivity.this, getString(R.string.upload_fail));
                        }
                    });
                }

                // After 100 ms the dialog closes, cloud flags are updated, picked media and
                // records are cleared while frames stay selected, and the done count is shown.
                @Override
                public void onAllComplete(final int doneCnt) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (compressDialog != null && compressDialog.isShowing()) {
                                compressDialog.dismiss();
                            }
                            presenter.updateCloudFlags(HomeActivity.this);
                            resetMediaAndRecords(false);
                            showUploadNotify(doneCnt);
                        }
                    }, 100);
                }

                // The picked media are kept, so the retry dialog's retry can resend them through
                // onRetryClicked, and its counts are the done files and the failed-list size.
                @Override
                public void onPartialComplete(UploadResult uploadResultResponse) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (compressDialog != null && compressDialog.isShowing()) {
                                compressDialog.dismiss();
                            }
                            if (retryUploadDialog != null && !retryUploadDialog.isShowing()) {
                                retryUploadDialog.showResult(uploadResultResponse.doneFileCnt, uploadResultResponse.failedList.size());
                            }
                            presenter.updateCloudFlags(HomeActivity.this);
                        }
                    }, 100);
                }
            });
            // The first leftover check runs one second after connecting. onRestart repeats it
            // later.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    queryTask();
                }
            }, 1000);
            // Marks the upload service as bound so onRestart may run queryTask.
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };
    public VerifyDialog verifyDialog;

    /**
     * Does nothing while compression is showing. Otherwise it offers a resend or a clipboard frame
     * ID, and each other path ends in presenter.initUpdate.
     */
    public final void queryTask() {
        Log.i(TAG, "queryTask: ");
        if (compressDialog != null && compressDialog.isShowing()) {
            return;
        }
        List<LocalMedia> list = DBManager.getInstance().queryAllLocalMedia();
        List<UploadRecord> records = DBManager.getInstance().queryAllUploadRecord(userId);
        // When picked media and upload records for this user both remain, a resend is offered.
        // Retry deletes only the first record before sending, and cancel clears the media and all
        // records.
        if (list.size() > 0 && records.size() > 0) {
            if (retrySendDialog != null && retrySendDialog.isShowing()) {
                retrySendDialog.dismiss();
            }
            retrySendDialog = new RetrySendDialog(this);
            retrySendDialog.setListener(new RetrySendDialog.RetrySendListener() {
                @Override
                public void onCancelClicked() {
                    resetMediaAndRecords(false);
                }

                @Override
                public void onRetryClicked() {
                    DBManager.getInstance().deleteUploadRecord(records.get(0));
                    localMedia = DBManager.getInstance().queryAllLocalMedia();
                    startSend();
                }
            });
            retrySendDialog.show();
        } else {
            // On Android 10 and later the clipboard can only be read while this app has focus.
            // Otherwise no clip is reported, and this falls through to initUpdate.
            ClipboardManager systemService = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Every early exit below means there is no usable plain-text clip, and each one falls
            // back to initUpdate.
            if (systemService.hasPrimaryClip()) {
                if (systemService.getPrimaryClipDescription() == null) {
                    presenter.initUpdate(this);
                    return;
                }
                if (!systemService.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    presenter.initUpdate(this);
                    return;
                }
                ClipData primaryClip = systemService.getPrimaryClip();
                if (primaryClip == null) {
                    presenter.initUpdate(this);
                    return;
                }
                ClipData.Item item = primaryClip.getItemAt(0);
                if (TextUtils.isEmpty(item.getText())) {
                    presenter.initUpdate(this);
                    return;
                }
                // Spaces are removed before validation, so "123 456 7890" is checked as
                // "1234567890".
                String frameId = item.getText().toString().replace(" ", "");
                if (InputValidator.isTenDigits(frameId)) {
                    if (clipTipDialog != null && clipTipDialog.isShowing()) {
                        clipTipDialog.dismiss();
                    }
                    clipTipDialog = new ClipTipDialog(this, frameId, new ClipTipDialog.OnClipTipListener() {
                        @Override
                        public void onConfirm() {
                            // Whichever button is pressed, the clipboard text is then overwritten
                            // with "". The next queryTask then finds empty text and goes to
                            // initUpdate instead of offering the same ID again.
                            systemService.setPrimaryClip(primaryClip);
                            systemService.setText("");
                            Intent intent = new Intent(HomeActivity.this, AddFrameActivity.class);
                            intent.putExtra("FrameID", frameId);
                            startActivity(intent);
                        }

                        @Override
                        public void onCancel() {
                            systemService.setPrimaryClip(primaryClip);
                            systemService.setText("");
                        }
                    });
                    clipTipDialog.show();
                } else {
                    presenter.initUpdate(this);
                }
            } else {
                presenter.initUpdate(this);
            }
        }
    }

    /**
     * Pulls the current grid data from ImagesObservable and refreshes the send count to match.
     */
    public final void reloadGridData() {
        List<ImageSection> data = ImagesObservable.getInstance().getGridData();
        pictureAdapter.setNewData(data);
        updateSendButton();
    }

    /**
     * Deletes every picked media item and this user's upload records. When clearFrames is true it
     * also wipes the stored selection. Every caller here passes false, so syncFrames then restores
     * the selection from storage.
     */
    public final void resetMediaAndRecords(boolean clearFrames) {
        DBManager.getInstance().deleteAllLocalMedia();
        if (clearFrames) {
            PrefsHelper.getInstance(this).saveSelectedFrames("");
        }
        DBManager.getInstance().deleteAllUploadRecord(userId);
        syncFrames();
        reloadGridData();
    }

}
