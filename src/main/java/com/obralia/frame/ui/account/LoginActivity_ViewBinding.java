/*
 * Connects a LoginActivity to the views of its inflated layout and later releases them. The
 * constructor looks up each required view by id in the source view, casts it to the field's type
 * and stores it on the target. The three clickable views also get a listener that forwards to
 * target.onViewClicked, and their View references are kept here so unbind can detach them. unbind
 * clears everything once; a second call throws because target is already null.
 */
package com.obralia.frame.ui.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralia.frame.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; unbind uses the null value to detect a repeated
     * call.
     */
    public LoginActivity target;

    /**
     * These raw views are kept only so unbind can remove their click listeners; the target's typed
     * fields are cleared separately.
     */
    public View mBtnLoginView;
    public View mTvRegisterView;
    public View mTvFindPswView;

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws IllegalStateException naming the field if the id is
        // missing from source or the view is not an EditText. A layout without one of these ids
        // therefore fails here, at bind time, rather than later on a null field.
        target.mEtUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'mEtUserName'", EditText.class);
        target.mEtPsw = Utils.findRequiredViewAsType(source, R.id.et_psw, "field 'mEtPsw'", EditText.class);
        View view;
        // The button is looked up once as a plain View and used three ways: cast into the typed
        // field, kept for unbind, and given the click listener.
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onViewClicked'");
        target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
        this.mBtnLoginView = view;
        // The listener captures the final target parameter, so this view keeps the activity
        // reachable until unbind clears the listener. All three clickable views call the same
        // onViewClicked, which tells them apart by the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // The local variable is reassigned for each clickable view; each listener uses the view
        // passed to doClick, not this variable.
        view = Utils.findRequiredView(source, R.id.tv_register, "field 'mTvRegister' and method 'onViewClicked'");
        target.mTvRegister = Utils.castView(view, R.id.tv_register, "field 'mTvRegister'", TextView.class);
        this.mTvRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_find_psw, "field 'mTvFindPsw' and method 'onViewClicked'");
        target.mTvFindPsw = Utils.castView(view, R.id.tv_find_psw, "field 'mTvFindPsw'", TextView.class);
        this.mTvFindPswView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvLogo'", ImageView.class);
        target.mTvRegisterVersion = Utils.findRequiredViewAsType(source, R.id.tv_register_version, "field 'mTvRegisterVersion'", TextView.class);
        target.mMain = Utils.findRequiredViewAsType(source, com.google.android.material.R.id.content, "field 'mMain'", RelativeLayout.class);
        target.mRlLogo = Utils.findRequiredViewAsType(source, R.id.rl_logo, "field 'mRlLogo'", LinearLayout.class);
        target.mRlLogin = Utils.findRequiredViewAsType(source, R.id.rl_login, "field 'mRlLogin'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the target's fields can still be cleared after this.target is set
        // to null.
        LoginActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mEtUserName = null;
            target.mEtPsw = null;
            target.mBtnLogin = null;
            target.mTvRegister = null;
            target.mTvFindPsw = null;
            target.mIvLogo = null;
            target.mTvRegisterVersion = null;
            target.mMain = null;
            target.mRlLogo = null;
            target.mRlLogin = null;
            // Removing each listener before dropping the view breaks the view's reference to the
            // anonymous listener, and through it to the captured activity.
            this.mBtnLoginView.setOnClickListener(null);
            this.mBtnLoginView = null;
            this.mTvRegisterView.setOnClickListener(null);
            this.mTvRegisterView = null;
            this.mTvFindPswView.setOnClickListener(null);
            this.mTvFindPswView = null;
        }
    }
}
