/*
 * Connects AddFrameActivity's annotated fields and click handler to the inflated layout. The
 * constructor looks up each required view by ID, casts it to the field's type and stores it in the
 * activity. The back and done views also get a DebouncingOnClickListener forwarding to
 * onViewClicked and are kept so unbind can detach them. unbind clears every field it set and may
 * run only once.
 */
package com.obralia.frame.ui.frame;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralia.frame.R;
import com.obralia.frame.widget.EditTextWithText;

public class AddFrameActivity_ViewBinding implements Unbinder {
  public AddFrameActivity target;

  public View backView;

  public View doneView;

  @UiThread
  public AddFrameActivity_ViewBinding(final AddFrameActivity target, View source) {
    this.target = target;

    View view;
    // If the layout lacks this ID the lookup fails, using the description string to name the field
    // and method that needed it.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", Button.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mEtFrameId = Utils.findRequiredViewAsType(source, R.id.et_frameId, "field 'mEtFrameId'", EditTextWithText.class);
    target.mTvFrameIdTip = Utils.findRequiredViewAsType(source, R.id.tv_frame_id_tip, "field 'mTvFrameIdTip'", TextView.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditTextWithText.class);
    view = Utils.findRequiredView(source, R.id.done, "field 'mDone' and method 'onViewClicked'");
    target.mDone = Utils.castView(view, R.id.done, "field 'mDone'", Button.class);
    doneView = view;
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
    AddFrameActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mEtFrameId = null;
    target.mTvFrameIdTip = null;
    target.mEtName = null;
    target.mDone = null;

    // Detaching the listeners drops the views' references back to the activity.
    backView.setOnClickListener(null);
    backView = null;
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
