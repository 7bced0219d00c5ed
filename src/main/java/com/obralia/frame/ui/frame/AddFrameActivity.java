/*
 * Lets the user enter a frame ID and a name and register that frame through FramePresenter. The ID
 * field is reformatted into space-separated groups as it is typed, and both fields decide whether
 * the done button is enabled. submitFrame strips the spaces, requires ten characters and calls
 * presenter.register. The presenter answers through onSuccess, which posts REFRESHFRAME and leaves
 * through exitPage, or through onError. For two known codes onError marks the ID field red, and
 * the red tip colour then acts as the flag the focus listener checks to reset it.
 */
package com.obralia.frame.ui.frame;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.frame.BaseActivity;
import com.obralia.frame.EventType;
import com.obralia.frame.R;
import com.obralia.frame.ui.HomeActivity;
import com.obralia.frame.widget.EditTextWithText;

import unnamed.ErrorHandler;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventMessage;
import unnamed.FastClickGuard;
import unnamed.FramePresenter;
import unnamed.FrameView;

public class AddFrameActivity extends BaseActivity implements FrameView, TextWatcher {
    @BindView(R.id.done)
    public Button mDone;
    @BindView(R.id.et_frameId)
    public EditTextWithText mEtFrameId;
    @BindView(R.id.et_name)
    public EditTextWithText mEtName;
    @BindView(R.id.back)
    public Button mBack;
    @BindView(R.id.tv_frame_id_tip)
    public TextView mTvFrameIdTip;
    public FramePresenter presenter;
    /**
     * Read from the "FROM" intent extra; exitPage compares it with "LOGIN".
     */
    public String fromSource;
    public String frameId;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_add_frame);
        ButterKnife.bind(this);
        // The activity itself watches the name field, so its onTextChanged keeps the done button
        // in step with the name.
        mEtName.addTextChangedListener(this);
        mEtFrameId.setFixedText(getString(R.string.head_frame));
        mEtName.setFixedText(getString(R.string.head_name));
        mEtFrameId.setOnFocusChangeListener( new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only onError turns the tip red, so regaining focus after a rejected ID restores
                // the normal tip text, colours, background and prefix; otherwise focus changes do
                // nothing.
                if (hasFocus && mTvFrameIdTip.getTextColors().getDefaultColor()==getResources().getColor(R.color.red)){
                    mTvFrameIdTip.setText(getString(R.string.input_frame_number));
                    mTvFrameIdTip.setTextColor(getResources().getColor(R.color.label));
                    mEtFrameId.setTextColor(getResources().getColor(R.color.label));
                    mEtFrameId.setBackgroundResource(R.drawable.et_bg);
                    mEtFrameId.setFixedText(getString(R.string.head_frame));
                }
            }
        });
        mEtFrameId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start,
                                      int before, int count) {
                if (charSequence != null && charSequence.length() != 0) {
                    // Keep the frame ID grouped as "xxx xxx xxxx" while typing
                    StringBuilder tempStr = new StringBuilder();
                    // Spaces are dropped except at index 3 or 7, and when the rebuilt text reaches
                    // length 4 or 8 ending in a non-space, a space goes before that last char.
                    // Example: typing "1234" builds "123", then "1234", which becomes "123 4".
                    for (int i = 0; i < charSequence.length(); i++) {
                        if (i == 3 || i == 7 || charSequence.charAt(i) != ' ') {
                            tempStr.append(charSequence.charAt(i));
                            if (tempStr.length() == 4 || tempStr.length() == 8) {
                                if (tempStr.charAt(tempStr.length()-1)!=' ') {
                                    tempStr.insert(tempStr.length() - 1, " ");
                                }
                            }
                        }
                    }
                    // setText below fires this method again, but formatted text rebuilds to
                    // itself, so the second pass makes no change and the recursion stops.
                    if (!tempStr.toString().equals(charSequence.toString())) {
                        // The cursor goes just after the edited char, then past a newly inserted
                        // space when typing or back before one when deleting. Example: typing the
                        // fourth digit gives start 3, before 0, charAt(3) ' ', so index 5, after
                        // the "4" in "123 4". Deleting '2' from "123 4567 890" gives start 1,
                        // before 1, so index 1 in "134 567 890".
                        int index = start + 1;
                        if (start < tempStr.length() && tempStr.charAt(start) == ' ') {
                            if (before == 0) {
                                index++;
                            } else {
                                index--;
                            }
                        } else {
                            if (before == 1) {
                                index--;
                            }
                        }
                        mEtFrameId.setText(tempStr.toString());
                        mEtFrameId.setSelection(Math.min(index, tempStr.length()));
                    }
                }
                updateDoneButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initData() {
        presenter = new FramePresenter(this);
        presenter.attachView(this);
        fromSource = getIntent().getStringExtra("FROM");
        frameId = getIntent().getStringExtra("FrameID");
        mEtFrameId.setText(frameId);
    }

    public final void submitFrame() {
        // With spaces removed, "123 456 7890" counts as ten characters; any other length only
        // shows a toast.
        String frameId = mEtFrameId.getText().toString().trim().replaceAll(" ","");
        Log.i(TAG, "addFrame: " + frameId );
        if (!(frameId.length()==10)){
            showFailToast(this,getString(R.string.input_ten_number));
            return;
        }
        // The name can't be empty here because onViewClicked submits only while the done button is
        // enabled.
        String name = mEtName.getText().toString().trim();
        showLoading();
        presenter.register(frameId, name);
    }

    @Override
    public void onSuccess() {
        hideLoading();
        EventBus.getDefault().post(new EventMessage(EventType.REFRESHFRAME));
        exitPage();
    }

    @Override
    public void onError(FrameSdkException e) {
        Log.i(TAG, "onNetError: " + e.toString());
        hideLoading();
        // Codes 11001 and 11012 keep the user on this page with the frame_is_occupied or
        // error_frame_is_not_exist tip and a red ID field; all other codes go to ErrorHandler.
        if(e.getCode()==11001){
            mTvFrameIdTip.setText(getString(R.string.frame_is_occupied));
            mTvFrameIdTip.setTextColor(getResources().getColor(R.color.red));
            mEtFrameId.setTextColor(getResources().getColor(R.color.red));
            mEtFrameId.setBackgroundResource(R.drawable.et_bg_wrong);
            mEtFrameId.setFixedText(getString(R.string.head_frame));
        }else if(e.getCode()==11012){
            mTvFrameIdTip.setText(getString(R.string.error_frame_is_not_exist));
            mTvFrameIdTip.setTextColor(getResources().getColor(R.color.red));
            mEtFrameId.setTextColor(getResources().getColor(R.color.red));
            mEtFrameId.setBackgroundResource(R.drawable.et_bg_wrong);
            mEtFrameId.setFixedText(getString(R.string.head_frame));
        }else {
            ErrorHandler.handle(this,e);
        }

    }

    /**
     * Checks only that both trimmed fields are non-empty; the ten-character rule waits for
     * submitFrame.
     */
    public final void updateDoneButton() {
        String frameId = mEtFrameId.getText().toString().trim();
        String name = mEtName.getText().toString().trim();
        if (frameId.length() > 0 && name.length() > 0) {
            mDone.setBackgroundResource(R.drawable.button_bg_selector);
            mDone.setEnabled(true);
        } else {
            mDone.setBackgroundResource(R.drawable.button_bg_one);
            mDone.setEnabled(false);
        }

    }
    public final void exitPage(){
        // A missing or other FROM value only finishes.
        if ("LOGIN".equals(fromSource)){
            startActivity(new Intent(AddFrameActivity.this,HomeActivity.class));
            finish();
        }else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through exitPage so the LOGIN case still opens HomeActivity, then the
        // event continues to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            exitPage();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        focusEditText(mEtFrameId);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateDoneButton();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @OnClick({R.id.back,R.id.done})
    public void onViewClicked(View view) {
        if (FastClickGuard.isFastClick())
            return;
        switch (view.getId()) {
            case R.id.back:
                exitPage();
                break;
            case R.id.done:
                // The enabled state is checked again so a disabled done button never submits.
                if (view.isEnabled())
                    submitFrame();
                break;
        }
    }
}
