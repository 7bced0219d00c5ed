/*
 * Image view whose height is tied to its width: the normal measurement runs first, then its result
 * is replaced by the width from the parent's spec and a height derived from it.
 */
package com.obralia.frame.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

@SuppressLint("AppCompatCustomView")
public class MyImageView extends AppCompatImageView {

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Height is always 80% of the measured width
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // The spec size is used whatever its mode, so an unspecified spec of 0 gives 0 by 0; the
        // cast truncates, e.g. 333 wide gives 266.4, stored as 266.
        setMeasuredDimension(widthSize, (int) (widthSize * 0.8));
    }
}
