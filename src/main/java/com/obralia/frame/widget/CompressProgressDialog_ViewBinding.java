/*
 * Connects a CompressProgressDialog to its progress bar and size label by looking both up by id
 * and writing them into the dialog. No listeners are attached, so unbind only has to null the two
 * fields; it may run only once per binding.
 */
package com.obralia.frame.widget;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralia.frame.R;

public class CompressProgressDialog_ViewBinding implements Unbinder {
    public CompressProgressDialog target;

    @UiThread
    public CompressProgressDialog_ViewBinding(CompressProgressDialog target, View source) {
        this.target = target;

        // Fails with a message naming the field if the id is absent or the view has a different
        // type.
        target.mPbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'mPbProgress'", ProgressBar.class);
        target.mTvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mTvSize'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CompressProgressDialog target = this.target;
        // Guards against a second unbind, since target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPbProgress = null;
        target.mTvSize = null;
    }
}
