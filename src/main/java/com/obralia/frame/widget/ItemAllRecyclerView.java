/*
 * RecyclerView whose measured height follows its content up to a very large bound instead of the
 * height the parent offers.
 */
package com.obralia.frame.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class ItemAllRecyclerView extends RecyclerView {
    public ItemAllRecyclerView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // The height spec becomes AT_MOST 536870911, which is Integer.MAX_VALUE shifted right by
        // two. That is the largest size that fits the 30 bits MeasureSpec keeps for size beside
        // its 2 mode bits. The width spec passes through unchanged.
        super.onMeasure(widthSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public ItemAllRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemAllRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
