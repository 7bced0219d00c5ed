/*
 * Modal summary of an upload batch that lets the user retry or give up. showResult opens the
 * dialog and writes the done and failed counts; onCreate, run on first show, inflates and binds
 * the views and blocks outside touches, cancellation and the back key. Either button dismisses the
 * dialog before calling the listener set by setListener, when one is set.
 */
package com.obralia.frame.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obralia.frame.R;

import unnamed.FastClickGuard;

public class RetryUpLoadDialog extends AppCompatDialog {

    @BindView(R.id.tv_fail_num)
    public TextView mTvFailNum;
    @BindView(R.id.tv_done_num)
    public TextView mTvDoneNum;
    @BindView(R.id.btn_cancel)
    public Button mBtnCancel;
    @BindView(R.id.btn_ok)
    public Button mBtnOk;
    public Context context;

    public RetryUpLoadListener listener;

    public void setListener(@NonNull RetryUpLoadListener listener) {
        this.listener = listener;
    }

    public RetryUpLoadDialog(@NonNull Context context) {
        super(context, R.style.Dialog_FullScreen);
        this.context = context;
    }

    @SuppressLint("StringFormatMatches")
    public void showResult(int doneNum, int failNum) {
        // show() comes first because the count views are bound in onCreate, which show triggers;
        // setting text before the first show would reach null fields.
        show();
        // getString substitutes the count itself, e.g. doneNum 3 puts 3 into the done-count text.
        mTvDoneNum.setText(String.format(getContext().getString(R.string.upload_done_num, doneNum)));
        mTvFailNum.setText(String.format(getContext().getString(R.string.upload_fail_num, failNum)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(context, R.layout.layout_dialog_retry_upload, null));
        ButterKnife.bind(this);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    // The back key is consumed so the dialog can only be closed by its buttons
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    public void onViewClicked(View view) {
        // Rapid repeat clicks rejected by FastClickGuard do nothing, so a double tap cannot
        // dismiss twice or call the listener twice.
        if (FastClickGuard.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                if (listener != null) {
                    listener.onCancelClicked();
                }
                break;
            case R.id.btn_ok:
                dismiss();
                if (listener != null) {
                    listener.onRetryClicked();
                }
                break;
        }
    }

    public interface RetryUpLoadListener {
        void onRetryClicked();

        void onCancelClicked();
    }
}
