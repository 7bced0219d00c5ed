/*
 * Binds FrameRenwalDialog's two buttons and message text from a source view and sends button
 * clicks to onViewClicked through ButterKnife's debouncing listener. The button views are also
 * stored here, so unbind can still detach their listeners after clearing the target's fields. A
 * second unbind throws.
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

public class FrameRenwalDialog_ViewBinding implements Unbinder {
  public FrameRenwalDialog target;

  public View viewCancel;

  public View viewOk;

  @UiThread
  public FrameRenwalDialog_ViewBinding(final FrameRenwalDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is absent, so a layout missing any of the three ids
    // fails here.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onViewClicked'");
    target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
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
    // The message view gets no listener; onCreate sets its text after binding.
    target.mTvFrameNameContent = Utils.findRequiredViewAsType(source, R.id.tv_frame_name_content, "field 'mTvFrameNameContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FrameRenwalDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before resetting the fields makes any later unbind fail the check above.
    this.target = null;

    target.mBtnCancel = null;
    target.mBtnOk = null;
    target.mTvFrameNameContent = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}
