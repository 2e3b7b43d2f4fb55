/*
 * Swipe animation that acts when it finishes without being overridden. It either resets the swiped
 * view at once or queues the view for deferred cleanup. It also drops the helper's overdraw child
 * if that child is this view. It reads and writes the helper's callback, RecyclerView,
 * pending-cleanup list and overdraw child.
 */
package com.jalralin.instashot.track.controller;

import android.support.v4.animation.ValueAnimatorCompat;
import android.support.v7.widget.RecyclerView;

final class EndingSwipeAnimation extends TrackTouchHelper.SwipeAnimation {
    final TrackTouchHelper touchHelper;
    final RecyclerView.ViewHolder itemHolder;
    final int swipeDirection;

    EndingSwipeAnimation(TrackTouchHelper touchHelper, RecyclerView.ViewHolder viewHolder,
                         int swipeDir, int dir, float dX, float dY, float targetX,
                         float targetY, int swipeDirection, RecyclerView.ViewHolder holder) {
        // This is a qualified super call. SwipeAnimation is an inner class of TrackTouchHelper, so
        // it needs the helper as its enclosing instance.
        touchHelper.super(viewHolder, swipeDir, dir, dX, dY, targetX, targetY);
        this.touchHelper = touchHelper;
        this.swipeDirection = swipeDirection;
        this.itemHolder = holder;
    }

    @Override
    public final void onAnimationEnd(ValueAnimatorCompat animation) {
        super.onAnimationEnd(animation);
        if (!this.overridden) {
            // A non-positive direction means no swipe completed, so the view is reset now. A
            // positive direction queues the view and posts a runnable that waits for the other
            // animations before releasing the holder.
            if (this.swipeDirection <= 0) {
                touchHelper.callback.clearView(this.touchHelper.recyclerView, this.itemHolder);
            } else {
                this.touchHelper.pendingCleanupViews.add(this.itemHolder.itemView);
                this.isPendingCleanup = true;
                if (swipeDirection > 0) {
                    this.touchHelper.recyclerView.post(new PendingCleanupRunnable(this.touchHelper,
                            this, this.swipeDirection));
                }
            }

            // The overdraw child is cleared only if it is still this view, so a newer selection
            // drawn on top is kept.
            if (this.touchHelper.overdrawChild == this.itemHolder.itemView) {
                this.touchHelper.clearOverdrawChild(this.itemHolder.itemView);
            }
        }

    }
}
