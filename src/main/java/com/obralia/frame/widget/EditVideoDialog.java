/*
 * Confirmation dialog whose message includes VideoEditActivity.MAX_SECONDS, with cancel and OK
 * buttons. Views are bound in onCreate after the layout is set. OK closes the dialog and then
 * tells the registered ConfirmListener, while cancel only closes it.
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
import com.obralia.frame.video.VideoEditActivity;

import unnamed.FastClickGuard;

public class EditVideoDialog extends AppCompatDialog {
    @BindView(R.id.tv_content)
    public TextView mTvContent;
    @BindView(R.id.btn_cancel)
    public Button mBtnCancel;
    @BindView(R.id.btn_ok)
    public Button mBtnOk;
    public Context context;

    public ConfirmListener listener;

    public EditVideoDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    public void setListener(@NonNull ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(context, R.layout.dialog_edit_video, null));
        // ButterKnife.bind(this) on a dialog searches the dialog's window for the required views,
        // so it must follow setContentView or those lookups fail.
        ButterKnife.bind(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // The hint string is a format pattern, and MAX_SECONDS fills its placeholder.
        mTvContent.setText(String.format(context.getString(R.string.dialog_clear_video_hint), VideoEditActivity.MAX_SECONDS));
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
                dismiss();
                break;
            case R.id.btn_ok:
                // Dismissing first means the dialog is already closing when onConfirm runs. With
                // no listener set, OK acts as a plain close.
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            default:
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
