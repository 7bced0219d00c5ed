/*
 * Image view that passes every touch to a GestureDetector and reports each confirmed single tap,
 * with its x and y, to an optional listener. Touches the detector does not handle go on to the
 * normal view handling.
 */
package com.obralia.frame.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.ViewTapCallback;

/**
 * Image view of a preview page; a single tap is reported to the view-tap listener.
 */
public class PhotoView extends AppCompatImageView {
    public ViewTapCallback viewTapListener;
    public final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets the detector follow the rest of the gesture
                // and later confirm a tap.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only once the double-tap timeout has passed with no second tap, so the
                // report comes slightly after the finger lifts; with no listener set, the tap is
                // dropped.
                if (viewTapListener != null) {
                    viewTapListener.onTap(PhotoView.this, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    public void setOnViewTapListener(ViewTapCallback listener) {
        this.viewTapListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs only for events the detector leaves unhandled. Because onDown returns true,
        // down events never reach it.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
