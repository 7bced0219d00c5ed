package com.obralia.frame.widget;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag-to-select for a RecyclerView. After startDragAt(position) the finger's moves are taken
 * over: each change of the range between the start item and the item under the finger is
 * reported (items newly covered as selected, items left again as deselected). The start item
 * itself is never reported.
 */
public class DragSelectTouchListener implements RecyclerView.OnItemTouchListener {

    public interface OnDragSelectListener {
        void onSelectChange(int start, int end, boolean isSelected);
    }

    public OnDragSelectListener listener;
    public RecyclerView recyclerView;
    public boolean active;
    public int start = RecyclerView.NO_POSITION;
    public int end = RecyclerView.NO_POSITION;
    public int lastStart = RecyclerView.NO_POSITION;
    public int lastEnd = RecyclerView.NO_POSITION;

    public DragSelectTouchListener() {
    }

    public void setOnDragSelectListener(OnDragSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Starts a drag selection anchored at the given adapter position (already toggled by the
     * caller).
     */
    public void startDragAt(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        active = true;
        start = end = lastStart = lastEnd = position;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        recyclerView = rv;
        if (!active || rv.getAdapter() == null || rv.getAdapter().getItemCount() == 0) {
            return false;
        }
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A new gesture: a drag left over from an earlier one is dropped.
            reset();
            return false;
        }
        return true;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (!active) {
            return;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                updateSelection(e.getX(), e.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                reset();
                break;
            default:
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public void updateSelection(float x, float y) {
        if (recyclerView == null) {
            return;
        }
        View child = recyclerView.findChildViewUnder(x, y);
        if (child == null) {
            return;
        }
        int position = recyclerView.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION || position == end) {
            return;
        }
        end = position;
        notifyRangeChange();
    }

    /**
     * Compares the range now covered with the last one reported; both hold the start item.
     */
    public void notifyRangeChange() {
        if (listener == null) {
            return;
        }
        int newStart = Math.min(start, end);
        int newEnd = Math.max(start, end);
        if (newStart < lastStart) {
            listener.onSelectChange(newStart, lastStart - 1, true);
        } else if (newStart > lastStart) {
            listener.onSelectChange(lastStart, newStart - 1, false);
        }
        if (newEnd > lastEnd) {
            listener.onSelectChange(lastEnd + 1, newEnd, true);
        } else if (newEnd < lastEnd) {
            listener.onSelectChange(newEnd + 1, lastEnd, false);
        }
        lastStart = newStart;
        lastEnd = newEnd;
    }

    public void reset() {
        active = false;
        start = end = lastStart = lastEnd = RecyclerView.NO_POSITION;
    }
}
