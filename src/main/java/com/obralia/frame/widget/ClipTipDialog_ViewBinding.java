/*
 * Connects a ClipTipDialog to its inflated views. The constructor looks up both buttons and the
 * frame-ID text view by id, writes them into the dialog and sends clicks on either button to its
 * onViewClicked. The button views are kept here so unbind can detach their listeners after the
 * dialog's fields are nulled. unbind may run only once per binding.
 */
package com.obralia.frame.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralia.frame.R;

public class ClipTipDialog_ViewBinding implements Unbinder {
    public ClipTipDialog target;

    @UiThread
    public ClipTipDialog_ViewBinding(ClipTipDialog target, View source) {
        this.target = target;

        View view;
        // Fails with a message naming the field and click method if the id is absent.
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onViewClicked'");
        target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
        cancelView = view;
        // Both buttons share onViewClicked, which branches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onViewClicked'");
        target.mBtnOk = Utils.castView(view, R.id.btn_ok, "field 'mBtnOk'", Button.class);
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The text view is bound with no listener; ClipTipDialog writes the frame ID into it
        // during onCreate.
        target.mTvFrameID = Utils.findRequiredViewAsType(source, R.id.tv_frameID, "field 'mTvFrameID'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClipTipDialog target = this.target;
        // Guards against a second unbind, since target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnCancel = null;
        target.mBtnOk = null;
        target.mTvFrameID = null;

        // The kept views are used because the dialog's button fields were nulled just above.
        cancelView.setOnClickListener(null);
        cancelView = null;
        okView.setOnClickListener(null);
        okView = null;
    }

    /**
     * Held only so unbind can detach the click listeners.
     */
    public View cancelView;
    public View okView;
}
