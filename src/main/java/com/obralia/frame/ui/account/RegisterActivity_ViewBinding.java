/*
 * Binds a RegisterActivity's fields to the views in its layout and releases them again. The
 * constructor resolves ten required views by id and stores each in the matching field of the
 * target. The four tappable ones (back, checkbox, cancel and register) also get a listener that
 * calls target.onViewClicked, and those four views are kept here. unbind reverses this once: it
 * clears the target's fields and the stored views and removes the listeners, and a second call
 * throws.
 */
package com.obralia.frame.ui.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralia.frame.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses the null value to detect a repeated
     * call.
     */
    public RegisterActivity target;

    /**
     * These four views are held only so unbind can remove their click listeners.
     */
    public View mBackView;
    public View mCheckedStateView;
    public View mTvCancelView;
    public View mTvRegisterView;

    @UiThread
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;
        View view;
        // findRequiredView throws IllegalStateException with the quoted description when the id is
        // missing, so a layout lacking any of these ids fails at bind time.
        view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
        // castView throws if the found view is not a Button; the same view object is then kept for
        // unbind and given the listener.
        target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", Button.class);
        this.mBackView = view;
        // The listener captures the final target, so the activity stays reachable from this view
        // until unbind removes the listener. RegisterActivity.onViewClicked tells the four views
        // apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // These five input fields have no click handling, so each is looked up and cast in a
        // single call.
        target.mEtUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'mEtUserName'", EditText.class);
        target.mEtPsw = Utils.findRequiredViewAsType(source, R.id.et_psw, "field 'mEtPsw'", EditText.class);
        target.mEtConfirmPsw = Utils.findRequiredViewAsType(source, R.id.et_confirm_psw, "field 'mEtConfirmPsw'", EditText.class);
        target.mEtFirstName = Utils.findRequiredViewAsType(source, R.id.et_first_name, "field 'mEtFirstName'", EditText.class);
        target.mEtLastName = Utils.findRequiredViewAsType(source, R.id.et_last_name, "field 'mEtLastName'", EditText.class);
        view = Utils.findRequiredView(source, R.id.checked_state, "field 'mCheckedState' and method 'onViewClicked'");
        target.mCheckedState = Utils.castView(view, R.id.checked_state, "field 'mCheckedState'", Button.class);
        this.mCheckedStateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.mTvAlreadyRead = Utils.findRequiredViewAsType(source, R.id.tv_already_read, "field 'mTvAlreadyRead'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
        target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
        this.mTvCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_register, "field 'mTvRegister' and method 'onViewClicked'");
        target.mTvRegister = Utils.castView(view, R.id.tv_register, "field 'mTvRegister'", TextView.class);
        this.mTvRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Read into a local first so its fields can still be cleared after this.target is nulled.
        RegisterActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mBack = null;
            target.mEtUserName = null;
            target.mEtPsw = null;
            target.mEtConfirmPsw = null;
            target.mEtFirstName = null;
            target.mEtLastName = null;
            target.mCheckedState = null;
            target.mTvAlreadyRead = null;
            target.mTvCancel = null;
            target.mTvRegister = null;
            // Each listener is cleared before its view is dropped, which breaks the reference from
            // the view to the captured activity.
            this.mBackView.setOnClickListener(null);
            this.mBackView = null;
            this.mCheckedStateView.setOnClickListener(null);
            this.mCheckedStateView = null;
            this.mTvCancelView.setOnClickListener(null);
            this.mTvCancelView = null;
            this.mTvRegisterView.setOnClickListener(null);
            this.mTvRegisterView = null;
        }
    }
}
