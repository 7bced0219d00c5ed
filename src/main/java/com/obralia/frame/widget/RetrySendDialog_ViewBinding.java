/*
 * Wires RetrySendDialog's views for ButterKnife: the constructor looks up the cancel and ok
 * buttons and the tip text by id, stores both buttons in the dialog's fields and here, and routes
 * their clicks through debouncing listeners to the dialog's onViewClicked. unbind reverses all of
 * it and may run only once.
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

public class RetrySendDialog_ViewBinding implements Unbinder {
  public RetrySendDialog target;

  public View cancelView;
  public View okView;

  @UiThread
  public RetrySendDialog_ViewBinding(final RetrySendDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onViewClicked'");
    target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
    // The button is kept here so unbind can detach its click listener after the dialog's field has
    // been nulled.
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
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RetrySendDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnCancel = null;
    target.mBtnOk = null;
    target.mTvTip = null;

    // Listeners are removed from the views held here, not from the dialog's fields, which were
    // cleared just above.
    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
