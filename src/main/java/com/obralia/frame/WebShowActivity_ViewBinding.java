/*
 * Connects WebShowActivity's annotated fields to the views of its layout and sends clicks on the
 * back area to onViewClicked. The constructor looks up each required view by id and casts it to
 * the field's type; unbind clears those fields and the listener, and a second unbind throws
 * because target is already null.
 */
package com.obralia.frame;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WebShowActivity_ViewBinding implements Unbinder {
    public WebShowActivity target;

    /**
     * Kept so unbind can remove the click listener from the same view.
     */
    public View viewBackTo;

    @UiThread
    public WebShowActivity_ViewBinding(final WebShowActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws, naming the quoted field, if the id is missing or the view has
        // another type.
        target.mBackImage = Utils.findRequiredViewAsType(source, R.id.mBackImage, "field 'mBackImage'", ImageView.class);
        target.mBackText = Utils.findRequiredViewAsType(source, R.id.mBackText, "field 'mBackText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.mBackTo, "field 'mBackTo' and method 'onViewClicked'");
        target.mBackTo = Utils.castView(view, R.id.mBackTo, "field 'mBackTo'", LinearLayout.class);
        viewBackTo = view;
        // The debouncing listener filters out rapid repeated clicks before calling onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mNext = Utils.findRequiredViewAsType(source, R.id.mNext, "field 'mNext'", TextView.class);
        target.mWebShow = Utils.findRequiredViewAsType(source, R.id.mWebShow, "field 'mWebShow'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebShowActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackImage = null;
        target.mBackText = null;
        target.mBackTo = null;
        target.mTitle = null;
        target.mNext = null;
        target.mWebShow = null;

        viewBackTo.setOnClickListener(null);
        viewBackTo = null;
    }
}
