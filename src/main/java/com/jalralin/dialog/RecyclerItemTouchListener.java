/*
 * Turns touches on a RecyclerView into item callbacks. The constructor registers the listener on
 * the view and creates a gesture detector. Each intercepted event goes first to the raw onDown,
 * onMove or onRelease hooks, then to the detector. The detector's taps and long presses are
 * resolved to the adapter position of the child under the finger. The listener never claims the
 * gesture, so the list keeps scrolling and its children still get their events.
 */
package com.jalralin.dialog;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {
    private GestureDetectorCompat gestureDetector;
    private RecyclerView recyclerView;

    private final class GestureHandler extends GestureDetector.SimpleOnGestureListener {

        private GestureHandler() {
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                // getAdapterPosition() is -1 (NO_POSITION) while an adapter change is pending;
                // such a tap is not reported.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onItemClick(holder, position);
                }
            }
            return true;
        }

        @Override
        public final void onLongPress(MotionEvent e) {
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onItemLongPress(position);
                }
            }
        }

        @Override
        public final boolean onDoubleTap(MotionEvent e) {
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                Math.max(recyclerView.getChildViewHolder(child).getAdapterPosition(), 0);
            }
            return true;
        }
    }

    /**
     * Receives the holder and its adapter position. It is not called with NO_POSITION or when a
     * tap misses every child.
     */
    public abstract void onItemClick(RecyclerView.ViewHolder viewHolder, int i);

    /**
     * Optional hook that does nothing unless overridden.
     */
    public void onItemLongPress(int index) {
    }

    /**
     * Registration happens here, so creating the listener is enough to start receiving events.
     */
    public RecyclerItemTouchListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.recyclerView.addOnItemTouchListener(this);
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureHandler());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent motionEvent) {
        // Action codes are 0 down, 1 up, 3 cancel and 2 move. A cancel is reported as a release,
        // and multi-touch pointer actions reach no hook.
        if (motionEvent.getAction() == 0) {
            onDown();
        } else if (motionEvent.getAction() == 1 || motionEvent.getAction() == 3) {
            onRelease();
        } else if (motionEvent.getAction() == 2) {
            motionEvent.getRawX();
            onMove();
        }
        // Returning false leaves the event to the RecyclerView and its children.
        gestureDetector.onTouchEvent(motionEvent);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        gestureDetector.onTouchEvent(motionEvent);
    }

    /**
     * The raw touch hooks are empty by default so that subclasses can override only the ones they
     * need.
     */
    public void onDown() {
    }

    public void onMove() {
    }

    public void onRelease() {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean z) {
    }
}
