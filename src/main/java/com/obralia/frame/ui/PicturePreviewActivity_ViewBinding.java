/*
 * Wires the picture preview screen's views, found under a root view, into fields of the activity,
 * and sends clicks on five of them to the activity's single onViewClicked handler. The constructor
 * looks each view up by id and checks its type before storing it on the target. For each clickable
 * view it also keeps its own reference and attaches a debounced listener. unbind clears the
 * target's fields and detaches those listeners, and a second call to it throws.
 */
package com.obralia.frame.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralia.frame.R;
import com.obralia.frame.widget.PreviewViewPager;

public class PicturePreviewActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled in. unbind sets this to null, which is how a later unbind call knows
   * the bindings are already cleared.
   */
  public PicturePreviewActivity target;

  /**
   * These views are held here as well as on the target so unbind can still reach them after it has
   * nulled the target's fields.
   */
  public View viewPictureLeftBack;

  public View viewBtnCheck;

  public View viewTvSend;

  public View viewBtnOriginal;

  public View viewTvEdit;

  @UiThread
  public PicturePreviewActivity_ViewBinding(PicturePreviewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, with a message naming the field, if the id is absent under
    // source or the view is not of the given type.
    target.mPreviewPager = Utils.findRequiredViewAsType(source, R.id.preview_pager, "field 'mPreviewPager'", PreviewViewPager.class);
    // Clickable views are found and cast in two steps so the same View object can go both to the
    // target field and to this binding's own field.
    view = Utils.findRequiredView(source, R.id.picture_left_back, "field 'mPictureLeftBack' and method 'onViewClicked'");
    target.mPictureLeftBack = Utils.castView(view, R.id.picture_left_back, "field 'mPictureLeftBack'", ImageView.class);
    viewPictureLeftBack = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread runs its
    // queued re-enable, so a quick double tap produces one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same method, and the activity tells the views apart by their
        // ids.
        target.onViewClicked(p0);
      }
    });
    target.mCheck = Utils.findRequiredViewAsType(source, R.id.check, "field 'mCheck'", TextView.class);
    target.mTvSelected = Utils.findRequiredViewAsType(source, R.id.tv_selected, "field 'mTvSelected'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'mTvSend' and method 'onViewClicked'");
    target.mTvSend = Utils.castView(view, R.id.tv_send, "field 'mTvSend'", TextView.class);
    viewTvSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCheck, "field 'mBtnCheck' and method 'onViewClicked'");
    // mBtnCheck is a plain View, so it is stored without a cast.
    target.mBtnCheck = view;
    viewBtnCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSelectBarLayout = Utils.findRequiredViewAsType(source, R.id.select_bar_layout, "field 'mSelectBarLayout'", RelativeLayout.class);
    target.mRvGallery = Utils.findRequiredViewAsType(source, R.id.rv_gallery, "field 'mRvGallery'", RecyclerView.class);
    target.mTvOriginal = Utils.findRequiredViewAsType(source, R.id.tv_original, "field 'mTvOriginal'", TextView.class);
    target.mCheckOriginal = Utils.findRequiredViewAsType(source, R.id.check_original, "field 'mCheckOriginal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnOriginal, "field 'mBtnOriginal' and method 'onViewClicked'");
    target.mBtnOriginal = view;
    viewBtnOriginal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'mTvEdit' and method 'onViewClicked'");
    target.mTvEdit = Utils.castView(view, R.id.tv_edit, "field 'mTvEdit'", TextView.class);
    viewTvEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PicturePreviewActivity target = this.target;
    // Guards against a second unbind, which would otherwise dereference the listener fields that
    // were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is released before its fields are cleared, so the binding stops referring to the
    // activity.
    this.target = null;

    target.mPreviewPager = null;
    target.mPictureLeftBack = null;
    target.mCheck = null;
    target.mTvSelected = null;
    target.mTvSend = null;
    target.mBtnCheck = null;
    target.mSelectBarLayout = null;
    target.mRvGallery = null;
    target.mTvOriginal = null;
    target.mCheckOriginal = null;
    target.mBtnOriginal = null;
    target.mTvEdit = null;

    // Removing each listener drops the anonymous class's reference to the activity from views that
    // may live on.
    viewPictureLeftBack.setOnClickListener(null);
    viewPictureLeftBack = null;
    viewTvSend.setOnClickListener(null);
    viewTvSend = null;
    viewBtnCheck.setOnClickListener(null);
    viewBtnCheck = null;
    viewBtnOriginal.setOnClickListener(null);
    viewBtnOriginal = null;
    viewTvEdit.setOnClickListener(null);
    viewTvEdit = null;
  }
}
