/*
 * Modal prompt that shows a name and asks for renewal, and that closes only through its two
 * buttons. Both cancelable flags are off and the back key is swallowed. Each button dismisses the
 * dialog and then calls the matching RenewalListener method, if a listener was given.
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

public class FrameRenwalDialog extends AppCompatDialog {



    @BindView(R.id.tv_frame_name_content)
    public TextView mTvFrameNameContent;
    @BindView(R.id.btn_cancel)
    public Button mBtnCancel;
    @BindView(R.id.btn_ok)
    public Button mBtnOk;
    public Context context;
    /**
     * Read only in onCreate, so changing it after the dialog is created does not update the
     * message.
     */
    public String name;
    public RenewalListener listener;

    public FrameRenwalDialog(@NonNull Context context,
                             String name,
                             RenewalListener listener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.name = name;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(context, R.layout.dialog_frame_renwal, null));
        // Must follow setContentView, since binding to the dialog searches its window for the
        // required views.
        ButterKnife.bind(this);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // getString with an argument formats name into the resource's placeholder.
        mTvFrameNameContent.setText(context.getString(R.string.dialog_frame_renwal_content, name));
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true marks the back press as handled, so it never reaches the default
            // handling that would cancel the dialog.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    public void onViewClicked(View view) {
        // When FastClickGuard.isFastClick() returns true, the click is ignored before either
        // button is handled.
        if (FastClickGuard.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_cancel:
                // Cancel also reports back, through onCancel, so the caller learns which button
                // closed the dialog.
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.btn_ok:
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            default:
        }
    }

    public interface RenewalListener {
        void onConfirm();

        void onCancel();
    }
}
