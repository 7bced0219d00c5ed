/*
 * Binds a UserInfoActivity's five view fields from its layout and releases them. The constructor
 * looks each view up by id, casts it to the field type and stores it on the target. The back
 * button and the two setting rows also get a listener that calls target.onViewClicked, and those
 * three views are kept here. unbind clears the fields and the stored views and removes the
 * listeners; it throws if the bindings are already cleared.
 */
package com.obralia.frame.ui.account;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralia.frame.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; once it is null, a second unbind call throws.
     */
    public UserInfoActivity target;

    public View mBackView;
    public View mRlNicknameView;
    public View mRlPwdView;

    @UiThread
    public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
        this.target = target;
        View view;
        // findRequiredView throws IllegalStateException with the quoted field description when the
        // id is missing, and castView throws when the view is not of the field's type.
        view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
        target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", Button.class);
        this.mBackView = view;
        // Through the captured parameter, the listener keeps a reference to the target until
        // unbind clears it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.mTvMail = Utils.findRequiredViewAsType(source, R.id.tv_mail, "field 'mTvMail'", TextView.class);
        target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_nickname, "field 'mRlNickname' and method 'onViewClicked'");
        target.mRlNickname = Utils.castView(view, R.id.rl_nickname, "field 'mRlNickname'", RelativeLayout.class);
        this.mRlNicknameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_pwd, "field 'mRlPwd' and method 'onViewClicked'");
        target.mRlPwd = Utils.castView(view, R.id.rl_pwd, "field 'mRlPwd'", RelativeLayout.class);
        this.mRlPwdView = view;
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
        // Held in a local so the target's fields can still be cleared after this.target is set to
        // null.
        UserInfoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mBack = null;
            target.mTvMail = null;
            target.mTvNickname = null;
            target.mRlNickname = null;
            target.mRlPwd = null;
            // Each listener is removed before its stored view is dropped, which releases the
            // view's link to the activity.
            this.mBackView.setOnClickListener(null);
            this.mBackView = null;
            this.mRlNicknameView.setOnClickListener(null);
            this.mRlNicknameView = null;
            this.mRlPwdView.setOnClickListener(null);
            this.mRlPwdView = null;
        }
    }
}
