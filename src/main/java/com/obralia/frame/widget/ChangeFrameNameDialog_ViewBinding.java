/*
 * Connects a ChangeFrameNameDialog to its inflated views. The constructor looks up the name field
 * and both buttons by id, stores them in the dialog's fields and sends clicks on either button to
 * the dialog's onViewClicked. The two button views are also kept here so unbind can detach their
 * click listeners later. unbind clears the dialog's view fields and may run only once per binding.
 */
package com.obralia.frame.widget;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralia.frame.R;

public class ChangeFrameNameDialog_ViewBinding implements Unbinder {
    public ChangeFrameNameDialog target;

    @UiThread
    public ChangeFrameNameDialog_ViewBinding(ChangeFrameNameDialog target, View source) {
        this.target = target;

        // Fails with a message naming the field if the id is missing from the layout or the view
        // is not an EditText.
        target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onViewClicked'");
        target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
        cancelView = view;
        // Both buttons call the same onViewClicked, which tells them apart by view id.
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
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangeFrameNameDialog target = this.target;
        // A second call throws instead of doing nothing, since target is cleared on the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtName = null;
        target.mBtnCancel = null;
        target.mBtnOk = null;

        // The kept views are used here because the dialog's button fields were nulled just above.
        cancelView.setOnClickListener(null);
        cancelView = null;
        okView.setOnClickListener(null);
        okView = null;
    }

    /**
     * Held only so unbind can remove the click listeners.
     */
    public View cancelView;
    public View okView;
}
