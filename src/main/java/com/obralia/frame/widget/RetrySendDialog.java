/*
 * Modal prompt offering to retry a failed send. Views are inflated and bound in onCreate, which
 * runs on first show, and the dialog refuses outside touches, cancellation and the back key, so it
 * closes only through its two buttons. Each button dismisses the dialog and then reports to the
 * listener set by setListener, if one is set.
 */
package com.obralia.frame.widget;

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

public class RetrySendDialog extends AppCompatDialog {

    @BindView(R.id.btn_cancel)
    public Button mBtnCancel;
    @BindView(R.id.btn_ok)
    public Button mBtnOk;
    @BindView(R.id.tv_tip)
    public TextView mTvTip;

    public Context context;

    public RetrySendListener listener;

    public void setListener(@NonNull RetrySendListener listener) {
        this.listener = listener;
    }

    public RetrySendDialog(@NonNull Context context) {
        super(context, R.style.Dialog_FullScreen);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(context, R.layout.layout_dialog_retry_send, null));
        // Binding the dialog itself looks views up in its window, so it must come after
        // setContentView; the bound fields stay null until onCreate has run.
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
        // A second guard on top of the debounced click listener: clicks FastClickGuard judges too
        // rapid are dropped before any dismiss or callback.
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

    public interface RetrySendListener {
        void onRetryClicked();

        void onCancelClicked();
    }
}
