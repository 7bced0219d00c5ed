/*
 * Shows a progress dialog, with a bar and a status label, that the user cannot dismiss. Three
 * update methods move the bar for the compression, transfer and finishing stages. Each sets a
 * fixed label string for its stage. The views are bound in onCreate, so updates are only valid
 * after the dialog has been shown. The back key is consumed and the screen is kept on while the
 * dialog is visible.
 */
package com.obralia.frame.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obralia.frame.R;

public class CompressProgressDialog extends AppCompatDialog {

    public Context context;
    @BindView(R.id.pb_progress)
    public ProgressBar mPbProgress;
    @BindView(R.id.tv_size)
    public TextView mTvSize;

    public CompressProgressDialog(@NonNull Context context) {
        super(context, R.style.App_Dialog);
        this.context = context;
    }

    /**
     * Needs the dialog to have been shown, because mPbProgress and mTvSize are bound only in
     * onCreate.
     */
    public void updateCompressProgress(int progress, int max) {
        // The maximum is set before the position because ProgressBar clamps progress to its
        // current maximum. For example, with an old max of 100, setting 150 first would clamp it
        // to 100, and a later setMax(200) would leave the bar at half instead of three quarters.
        mPbProgress.setMax(max);
        mPbProgress.setProgress(progress);
        // The label is a fixed string resource; the values passed in are not written into it.
        mTvSize.setText(getContext().getString(R.string.size_100));
    }

    /**
     * Same order as above: the maximum first, then the transferred count, then the transfer label.
     */
    public void updateTransferProgress(int transferred, int total) {
        mPbProgress.setMax(total);
        mPbProgress.setProgress(transferred);
        mTvSize.setText(getContext().getString(R.string.transmit_size));
    }

    /**
     * Same order as the other updates, with the label for the final stage.
     */
    public void updateFinishProgress(int progress, int max) {
        mPbProgress.setMax(max);
        mPbProgress.setProgress(progress);
        mTvSize.setText(getContext().getString(R.string.total_size));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(context, R.layout.dialog_compress_progress, null));
        // Binding must follow setContentView so the ids resolve against the inflated layout.
        ButterKnife.bind(this);
        // With the back-key override below, the dialog closes only when the caller dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key so it cannot close the dialog.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Keep the screen on while the dialog is visible
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Allow the screen to turn off again
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
