/*
 * Turns gestures on a GridItemView into scrolling and clicks: drags move the view's scroll
 * position when a display size is known, and a single tap calls its click listener.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class GridGestureListener extends GestureDetector.SimpleOnGestureListener {
    final GridItemView itemView;

    GridGestureListener(GridItemView view) {
        this.itemView = view;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Reports the down event as handled only when there is a click listener or a known display
        // size to act on.
        return itemView.clickListener != null || itemView.displaySize != null;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (this.itemView.displaySize != null) {
            // distanceX and distanceY are the movement since the last scroll event; they are added
            // to the current scroll and cut to whole pixels.
            float framingScrollPositionX = itemView.getScrollX() + distanceX;
            float framingScrollPositionY = itemView.getScrollY() + distanceY;
            itemView.scrollTo((int) framingScrollPositionX, (int) framingScrollPositionY);
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (this.itemView.clickListener != null) {
            itemView.clickListener.onClick(itemView);
        }
        return true;
    }
}
