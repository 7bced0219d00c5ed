/*
 * Wires RetryUpLoadDialog's views for ButterKnife: the two count text views are looked up by id
 * and assigned, the cancel and ok buttons are cast, stored in the dialog and here, and given
 * debouncing listeners that forward to onViewClicked. unbind clears the dialog's fields and the
 * listeners, and throws if repeated.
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

public class RetryUpLoadDialog_ViewBinding implements Unbinder {
  public RetryUpLoadDialog target;

  public View cancelView;
  public View okView;

  @UiThread
  public RetryUpLoadDialog_ViewBinding(final RetryUpLoadDialog target, View source) {
    this.target = target;

    View view;
    target.mTvFailNum = Utils.findRequiredViewAsType(source, R.id.tv_fail_num, "field 'mTvFailNum'", TextView.class);
    target.mTvDoneNum = Utils.findRequiredViewAsType(source, R.id.tv_done_num, "field 'mTvDoneNum'", TextView.class);
    // The lookup description names both the field and the method, so a missing button is reported
    // against both bindings.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onViewClicked'");
    target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
    cancelView = view;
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
    RetryUpLoadDialog target = this.target;
    // The local copy lets target be cleared before the fields are nulled, so a repeated call fails
    // at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvFailNum = null;
    target.mTvDoneNum = null;
    target.mBtnCancel = null;
    target.mBtnOk = null;

    // Detaching the listeners drops their reference to the dialog, which they captured as target.
    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
