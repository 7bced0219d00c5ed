/*
 * Binds HomeActivity's views by id. The constructor finds each view in the source view, casts it
 * to its declared type and stores it in the target's field. It wires four of them, the person,
 * send, take-picture and renew views, to target.onViewClicked through debouncing listeners. unbind
 * undoes this exactly once: it clears every field, removes the four listeners and drops the
 * target, so any later call throws.
 */
package com.obralia.frame.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralia.frame.R;

/**
 * Only views that got a click listener are kept in this class, so that unbind can remove their
 * listeners.
 */
public class HomeActivity_ViewBinding implements Unbinder {
  public HomeActivity target;

  public View btnPersonView;

  public View btnSendView;

  public View btnTakePicView;

  public View tvRenewView;

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id; the text names the field and
    // the method for that error message.
    view = Utils.findRequiredView(source, R.id.btn_person, "field 'mBtnPerson' and method 'onViewClicked'");
    // castView throws if the view found is not a Button.
    target.mBtnPerson = Utils.castView(view, R.id.btn_person, "field 'mBtnPerson'", Button.class);
    btnPersonView = view;
    // A debouncing listener ignores further clicks until the main thread has run once after the
    // first click, so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four views call the same target method, which receives the clicked view.
        target.onViewClicked(v);
      }
    });
    // Lookup and cast in one call, for views that need no listener.
    target.mRvFrame = Utils.findRequiredViewAsType(source, R.id.rv_frame, "field 'mRvFrame'", RecyclerView.class);
    target.mRl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'mRl'", LinearLayout.class);
    target.mRTipInfo = Utils.findRequiredViewAsType(source, R.id.r_tip_info, "field 'mRTipInfo'", RelativeLayout.class);
    target.mRvPicture = Utils.findRequiredViewAsType(source, R.id.rv_picture, "field 'mRvPicture'", RecyclerView.class);
    target.mTvNumbFramesTip = Utils.findRequiredViewAsType(source, R.id.tv_numb_frames_tip, "field 'mTvNumbFramesTip'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mIvSend = Utils.findRequiredViewAsType(source, R.id.iv_send, "field 'mIvSend'", ImageView.class);
    target.mTvSendNum = Utils.findRequiredViewAsType(source, R.id.tv_send_num, "field 'mTvSendNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'mBtnSend' and method 'onViewClicked'");
    // The send view is cast to LinearLayout, so the layout must declare it as one.
    target.mBtnSend = Utils.castView(view, R.id.btn_send, "field 'mBtnSend'", LinearLayout.class);
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvSelectPhotos = Utils.findRequiredViewAsType(source, R.id.tv_select_photos, "field 'mTvSelectPhotos'", TextView.class);
    target.mSelectTip = Utils.findRequiredViewAsType(source, R.id.select_tip, "field 'mSelectTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_take_pic, "field 'mBtnTakePic' and method 'onViewClicked'");
    target.mBtnTakePic = Utils.castView(view, R.id.btn_take_pic, "field 'mBtnTakePic'", Button.class);
    btnTakePicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLlRenew = Utils.findRequiredViewAsType(source, R.id.ll_renew, "field 'mLlRenew'", LinearLayout.class);
    target.mTvRenewTip = Utils.findRequiredViewAsType(source, R.id.tv_renew_tip, "field 'mTvRenewTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_renew, "field 'mTvRenew' and method 'onViewClicked'");
    target.mTvRenew = Utils.castView(view, R.id.tv_renew, "field 'mTvRenew'", TextView.class);
    tvRenewView = view;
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
    HomeActivity target = this.target;
    // A second unbind fails at once instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the check above catches any repeated call.
    this.target = null;

    // Setting these to null drops the activity's references to its views.
    target.mBtnPerson = null;
    target.mRvFrame = null;
    target.mRl = null;
    target.mRTipInfo = null;
    target.mRvPicture = null;
    target.mTvNumbFramesTip = null;
    target.mTvTime = null;
    target.mIvSend = null;
    target.mTvSendNum = null;
    target.mBtnSend = null;
    target.mTvSelectPhotos = null;
    target.mSelectTip = null;
    target.mBtnTakePic = null;
    target.mLlRenew = null;
    target.mTvRenewTip = null;
    target.mTvRenew = null;

    // Each listener holds the target, so removing them stops the views from keeping the activity
    // reachable.
    btnPersonView.setOnClickListener(null);
    btnPersonView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    btnTakePicView.setOnClickListener(null);
    btnTakePicView = null;
    tvRenewView.setOnClickListener(null);
    tvRenewView = null;
  }
}
