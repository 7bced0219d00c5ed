/*
 * ViewPager for previews that keeps touch errors from crashing and changes how page jumps animate.
 * Both constructors create a PagerScrollHelper, whose scroller each setCurrentItem call consults;
 * the one-argument setCurrentItem always goes through the two-argument one with smooth scrolling
 * on.
 */
package com.obralia.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import unnamed.PagerScrollHelper;
import unnamed.PagerScroller;

public class PreviewViewPager extends ViewPager {

    public PagerScrollHelper scrollController;

    public PreviewViewPager(Context context) {
        super(context);
        scrollController = new PagerScrollHelper(this);
    }

    // Touch handling swallows the pointer index errors ViewPager may throw
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Unlike dispatchTouchEvent, only IllegalArgumentException is caught here and in
        // onTouchEvent; it is printed and the event is reported as not handled.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item,true);
    }

    public PreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollController = new PagerScrollHelper(this);
    }


    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        PagerScroller scroller = scrollController.getScroller();
        // A jump of more than one page, e.g. page 0 to 3, sets the scroller's no-duration flag
        // only around the super call and clears it after; a move to a neighbouring page, e.g. 2 to
        // 3, clears the flag first so no earlier value carries over.
        if ( Math.abs(getCurrentItem() - item) >1){
            scroller.setNoDuration(true);
            super.setCurrentItem(item, smoothScroll);
            scroller.setNoDuration(false);
        } else {
            scroller.setNoDuration(false);
            super.setCurrentItem(item, smoothScroll);
        }
    }
}
