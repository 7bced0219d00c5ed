/*
 * Shows a fixed prefix string in front of the editable text and sends taps on the right compound
 * drawable to a click listener. setFixedText stores the prefix and widens the left padding so
 * typed text starts after it. onDraw then paints the prefix in the space that padding opens.
 */
package com.obralia.frame.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

public class EditTextWithText extends AppCompatEditText {
    public final int basePaddingLeft;
    public String text;
    public View.OnClickListener drawableClickListener;

    public EditTextWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Captured once so that each setFixedText call adds the prefix width to the original
        // padding. Without it, the width would be added to padding that an earlier prefix already
        // widened.
        basePaddingLeft = getPaddingLeft();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(text)) {
            // Drawing at getScrollX() keeps the prefix at the visible left edge when the content
            // scrolls horizontally, and getPaint() gives it the same font and color as the input.
            canvas.drawText(text, getScrollX(), getBaseline(), getPaint());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawableClickListener != null && getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Index 2 of getCompoundDrawables() is the right drawable. With width 600 and a
                // 48-wide icon, a down press at x above 552 goes to the listener and is consumed,
                // so the field's own touch handling never sees it.
                int drawableWidth = getMeasuredWidth() - getCompoundDrawables()[2].getIntrinsicWidth();
                if (event.getX() > drawableWidth) {
                    drawableClickListener.onClick(this);
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setDrawableClk(View.OnClickListener listener) {
        drawableClickListener = listener;
    }

    public void setFixedText(String text) {
        this.text = text;
        // Example: base padding 16 and a prefix measuring 40 give a left padding of 56. A later
        // call with a 30-wide prefix gives 46, not 86.
        int paddingLeft = (int) getPaint().measureText(this.text) + basePaddingLeft;
        setPadding(paddingLeft, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        invalidate();
    }
}
