/*
 * Connects a ChangeNicknameDialog to its inflated views. The constructor looks up both name fields
 * and both buttons by id, writes them into the dialog and sends clicks on either button to the
 * dialog's onViewClicked. The button views are kept here so unbind can remove their listeners
 * after nulling the dialog's fields. unbind may run only once per binding.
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

public class ChangeNicknameDialog_ViewBinding implements Unbinder {
    public ChangeNicknameDialog target;

    @UiThread
    public ChangeNicknameDialog_ViewBinding(ChangeNicknameDialog target, View source) {
        this.target = target;

        // Fails with a message naming the field if the id is absent or the view is not an
        // EditText.
        target.mEtFirstName = Utils.findRequiredViewAsType(source, R.id.et_first_name, "field 'mEtFirstName'", EditText.class);
        target.mEtLastName = Utils.findRequiredViewAsType(source, R.id.et_last_name, "field 'mEtLastName'", EditText.class);
        View view;
        // The message names both the field and the click method, since this one lookup serves
        // both.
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
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangeNicknameDialog target = this.target;
        // Guards against a second unbind, since target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtFirstName = null;
        target.mEtLastName = null;
        target.mBtnCancel = null;
        target.mBtnOk = null;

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
