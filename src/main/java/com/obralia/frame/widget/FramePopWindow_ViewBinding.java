/*
 * Fills FramePopWindow's six view fields from a source view and wires five of them to
 * onViewClicked. Each clickable view is looked up, cast to its field type, and stored in its own
 * field. It is then given a ButterKnife debouncing listener that forwards to the target. The email
 * container is only looked up and gets no listener. unbind clears the target's fields, then
 * removes each stored listener, and throws if called a second time.
 */
package com.obralia.frame.widget;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralia.frame.R;

public class FramePopWindow_ViewBinding implements Unbinder {
  public FramePopWindow target;

  public View viewFrameMail;

  public View viewFramePopName;

  public View viewFramePopRemove;

  public View viewFramePopRenewal;

  public View viewFramePopCancel;

  @UiThread
  public FramePopWindow_ViewBinding(final FramePopWindow target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method, so the exception for a missing id says
    // which binding failed.
    view = Utils.findRequiredView(source, R.id.tv_frame_mail, "field 'mTvFrameMail' and method 'onViewClicked'");
    target.mTvFrameMail = Utils.castView(view, R.id.tv_frame_mail, "field 'mTvFrameMail'", TextView.class);
    // Kept separately because unbind nulls target.mTvFrameMail before detaching listeners, so this
    // reference is the only way back to the view.
    viewFrameMail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_frame_pop_name, "field 'mLlFramePopName' and method 'onViewClicked'");
    target.mLlFramePopName = Utils.castView(view, R.id.ll_frame_pop_name, "field 'mLlFramePopName'", LinearLayout.class);
    viewFramePopName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_frame_pop_remove, "field 'mRlFramePopRemove' and method 'onViewClicked'");
    target.mRlFramePopRemove = Utils.castView(view, R.id.rl_frame_pop_remove, "field 'mRlFramePopRemove'", LinearLayout.class);
    viewFramePopRemove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_pop_renewal, "field 'mFramePopRenewal' and method 'onViewClicked'");
    target.mFramePopRenewal = Utils.castView(view, R.id.frame_pop_renewal, "field 'mFramePopRenewal'", LinearLayout.class);
    viewFramePopRenewal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_frame_pop_cancel, "field 'mBtnFramePopCancel' and method 'onViewClicked'");
    target.mBtnFramePopCancel = Utils.castView(view, R.id.btn_frame_pop_cancel, "field 'mBtnFramePopCancel'", Button.class);
    viewFramePopCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Looked up without a click listener, so unbind has nothing to detach for it.
    target.mLlEmail = Utils.findRequiredViewAsType(source, R.id.ll_email, "field 'mLlEmail'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FramePopWindow target = this.target;
    // this.target is set to null right after this check, so a repeated unbind throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvFrameMail = null;
    target.mLlFramePopName = null;
    target.mRlFramePopRemove = null;
    target.mFramePopRenewal = null;
    target.mBtnFramePopCancel = null;
    target.mLlEmail = null;

    // Listeners are removed through the stored views because the target's matching fields were
    // already set to null above.
    viewFrameMail.setOnClickListener(null);
    viewFrameMail = null;
    viewFramePopName.setOnClickListener(null);
    viewFramePopName = null;
    viewFramePopRemove.setOnClickListener(null);
    viewFramePopRemove = null;
    viewFramePopRenewal.setOnClickListener(null);
    viewFramePopRenewal = null;
    viewFramePopCancel.setOnClickListener(null);
    viewFramePopCancel = null;
  }
}
