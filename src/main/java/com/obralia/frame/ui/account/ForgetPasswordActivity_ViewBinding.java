/*
 * Wires the reset password screen's views into fields of the activity and sends clicks on its four
 * clickable views to the activity's onViewClicked. The constructor finds each view by id and
 * checks its type. For the clickable ones it also keeps a reference and attaches a debounced
 * listener. unbind clears the target's fields and removes those listeners, and calling it a second
 * time throws.
 */
package com.obralia.frame.ui.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralia.frame.R;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind nulls it, and that null is how a repeated unbind is detected.
   */
  public ForgetPasswordActivity target;

  /**
   * Kept so unbind can detach the listener after the target's field has been cleared.
   */
  public View viewBack;

  public View viewTvCancel;

  public View viewTvOk;

  public View viewTipBack;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Found and cast in separate steps so one View goes both to mBack and to viewBack. The message
    // names both the field and the method it serves.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", Button.class);
    viewBack = view;
    // The debouncing listener ignores clicks until the main thread re-enables it, so a double tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Each of the four listeners calls the same handler, which switches on the view id.
        target.onViewClicked(p0);
      }
    });
    target.mLl = Utils.findRequiredViewAsType(source, R.id.ll, "field 'mLl'", LinearLayout.class);
    // A missing id or a view of the wrong type makes this throw, with the field named in the
    // message.
    target.mEtUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'mEtUserName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mTvOk' and method 'onViewClicked'");
    target.mTvOk = Utils.castView(view, R.id.tv_ok, "field 'mTvOk'", TextView.class);
    viewTvOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mResetPasswordInput = Utils.findRequiredViewAsType(source, R.id.reset_password_input, "field 'mResetPasswordInput'", LinearLayout.class);
    target.mTipTitle = Utils.findRequiredViewAsType(source, R.id.tip_title, "field 'mTipTitle'", TextView.class);
    target.mTipContent = Utils.findRequiredViewAsType(source, R.id.tip_content, "field 'mTipContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tip_back, "field 'mTipBack' and method 'onViewClicked'");
    target.mTipBack = Utils.castView(view, R.id.tip_back, "field 'mTipBack'", TextView.class);
    viewTipBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The tip panel is bound last, and the activity hides it in initViews right after binding.
    target.mResetPasswordTip = Utils.findRequiredViewAsType(source, R.id.reset_password_tip, "field 'mResetPasswordTip'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // Stops a second unbind before it reaches the listener fields, which are already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mLl = null;
    target.mEtUserName = null;
    target.mTvCancel = null;
    target.mTvOk = null;
    target.mResetPasswordInput = null;
    target.mTipTitle = null;
    target.mTipContent = null;
    target.mTipBack = null;
    target.mResetPasswordTip = null;

    // Detaching the listeners drops their references to the activity from the views.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvOk.setOnClickListener(null);
    viewTvOk = null;
    viewTipBack.setOnClickListener(null);
    viewTipBack = null;
  }
}
