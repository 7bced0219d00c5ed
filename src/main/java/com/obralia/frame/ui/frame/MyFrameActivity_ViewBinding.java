/*
 * Connects MyFrameActivity's annotated fields and click handler to the inflated layout. Each
 * required view is looked up by ID and cast to its field's type. back, add and btn_add get a
 * DebouncingOnClickListener forwarding to onViewClicked, and are kept in fields so unbind can
 * detach them. frameList and ll_empty_frame are only bound, with no listener. unbind nulls each
 * bound field and view reference and throws on a second call.
 */
package com.obralia.frame.ui.frame;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralia.frame.R;

public class MyFrameActivity_ViewBinding implements Unbinder {
  public MyFrameActivity target;

  public View backView;

  public View addView;

  public View btnAddView;

  @UiThread
  public MyFrameActivity_ViewBinding(final MyFrameActivity target, View source) {
    this.target = target;

    View view;
    // A missing ID fails here, with the description string naming the field and method that needed
    // it.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", Button.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add, "field 'mAdd' and method 'onViewClicked'");
    target.mAdd = Utils.castView(view, R.id.add, "field 'mAdd'", ImageButton.class);
    addView = view;
    // The listener captures the final target parameter, so clicks reach the activity even after
    // this.target is cleared, until unbind detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mFrameList = Utils.findRequiredViewAsType(source, R.id.frameList, "field 'mFrameList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'mBtnAdd' and method 'onViewClicked'");
    target.mBtnAdd = Utils.castView(view, R.id.btn_add, "field 'mBtnAdd'", Button.class);
    btnAddView = view;
    // add and btn_add share onViewClicked, where both open AddFrameActivity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLlEmptyFrame = Utils.findRequiredViewAsType(source, R.id.ll_empty_frame, "field 'mLlEmptyFrame'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFrameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind throw.
    this.target = null;

    target.mBack = null;
    target.mAdd = null;
    target.mFrameList = null;
    target.mBtnAdd = null;
    target.mLlEmptyFrame = null;

    // Detaching the listeners drops the views' references back to the activity.
    backView.setOnClickListener(null);
    backView = null;
    addView.setOnClickListener(null);
    addView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
  }
}
