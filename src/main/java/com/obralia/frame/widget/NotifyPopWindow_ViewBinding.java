/*
 * Holds the view lookups ButterKnife.bind performs for NotifyPopWindow: the constructor finds the
 * icon and title by id in the given root and assigns them, failing if either is missing or of the
 * wrong type, and unbind nulls them again.
 */
package com.obralia.frame.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralia.frame.R;

public class NotifyPopWindow_ViewBinding implements Unbinder {
  public NotifyPopWindow target;

  @UiThread
  public NotifyPopWindow_ViewBinding(NotifyPopWindow target, View source) {
    this.target = target;

    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotifyPopWindow target = this.target;
    // unbind works once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvIcon = null;
    target.mTvTitle = null;
  }
}
