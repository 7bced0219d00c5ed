/*
 * Shows a confirmation dialog that displays a frame ID and reports the user's choice through
 * OnClipTipListener. The ID and listener are given to the constructor, and the ID is written into
 * its text view once the layout is bound in onCreate. The dialog cannot be dismissed by touching
 * outside, by cancelling or by the back key, so only the two buttons close it. Each button
 * dismisses the dialog first and then calls its matching callback when a listener is present.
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

public class ClipTipDialog extends AppCompatDialog {

    @BindView(R.id.btn_cancel)
    public Button mBtnCancel;
    @BindView(R.id.btn_ok)
    public Button mBtnOk;
    @BindView(R.id.tv_frameID)
    public TextView mTvFrameID;

    public Context context;
    /**
     * Read only in onCreate, so changing it after the first show does not update the text.
     */
    public String frameId;
    /**
     * May be null; both callbacks are skipped in that case.
     */
    public OnClipTipListener listener;

    public ClipTipDialog(@NonNull Context context,
                         String frameId,
                         OnClipTipListener listener) {
        super(context, R.style.App_Dialog);
        this.context = context;
        this.frameId = frameId;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(context, R.layout.dialog_clip_tip, null));
        ButterKnife.bind(this);
        // Together with the back-key override below, this leaves the buttons as the only way to
        // close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mTvFrameID.setText(frameId);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so it never reaches the default handling that
            // would close the dialog.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    public void onViewClicked(View view) {
        // Returns without acting when FastClickGuard.isFastClick() reports true.
        if (FastClickGuard.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_cancel:
                // Dismissal is requested before the callback, so the listener runs once the dialog
                // is already closing.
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
        }
    }

    public interface OnClipTipListener {
        void onConfirm();

        void onCancel();
    }
}
