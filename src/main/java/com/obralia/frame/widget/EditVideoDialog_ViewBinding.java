/*
 * Connects EditVideoDialog's annotated fields and click handler to views under a source view. The
 * constructor resolves the message text and both buttons, keeps the button views, and routes their
 * clicks to onViewClicked through ButterKnife's debouncing listener. unbind reverses all of this
 * and may run only once.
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

public class EditVideoDialog_ViewBinding implements Unbinder {
  public EditVideoDialog target;

  public View viewCancel;

  public View viewOk;

  @UiThread
  public EditVideoDialog_ViewBinding(final EditVideoDialog target, View source) {
    this.target = target;

    View view;
    // The findRequiredView variants throw if the id is absent from source, so a layout without
    // these ids fails at bind time rather than later on a null field.
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onViewClicked'");
    target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
    // Kept here because unbind nulls target.mBtnCancel before detaching listeners, so this
    // reference is the only way back to the view.
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onViewClicked'");
    target.mBtnOk = Utils.castView(view, R.id.btn_ok, "field 'mBtnOk'", Button.class);
    viewOk = view;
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
    EditVideoDialog target = this.target;
    // target is set to null right after this check, so a second unbind throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;
    target.mBtnCancel = null;
    target.mBtnOk = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}
