/*
 * Shows a modal confirmation dialog with a tip text and two buttons. The constructor stores the
 * text and listener, and onCreate inflates the layout, binds its views and fills in the text. A
 * click on either button dismisses the dialog, and OK also notifies the listener afterwards.
 */
package com.obralia.frame.widget;

import android.content.Context;
import android.os.Bundle;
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

public class VerifyDialog extends AppCompatDialog {

    public final String tipText;
    @BindView(R.id.btn_cancel)
    public Button mBtnCancel;
    @BindView(R.id.btn_ok)
    public Button mBtnOk;
    @BindView(R.id.tv_tip)
    public TextView mTvTip;
    public Context context;
    public OnConfirmListener listener;

    public VerifyDialog(@NonNull Context context, String tipText, OnConfirmListener listener) {
        super(context, R.style.ConfirmDialog);
        this.context = context;
        this.tipText = tipText;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.frame_dialog_confirm, null);
        setContentView(view);
        // Must follow setContentView, because binding looks up the buttons and tip view in the
        // dialog's content, and before that call the required views are missing.
        ButterKnife.bind(this);
        // Back presses and outside touches do not close the dialog, so only the two buttons end
        // it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mTvTip.setText(tipText);
    }

    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    public void onViewClicked(View view) {
        // Clicks that FastClickGuard flags are ignored entirely, so neither the dismissal nor the
        // callback happens for them.
        if (FastClickGuard.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                // The dialog is dismissed before onConfirm runs. With a null listener, OK still
                // dismisses it.
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
        }
    }


    public interface OnConfirmListener {
        void onConfirm();
    }
}
