/*
 * Polls on the RecyclerView's message queue until a swiped item can be released. It reposts itself
 * while an item animator is running or any recover animation has not ended. Once neither holds, it
 * hands the holder to the callback and stops.
 */
package com.jalralin.instashot.track.controller;

import android.support.v7.widget.RecyclerView;

final class PendingCleanupRunnable implements Runnable {
    final TrackTouchHelper helper;
    final TrackTouchHelper.SwipeAnimation animation;
    final int direction;

    PendingCleanupRunnable(TrackTouchHelper helper,
                           TrackTouchHelper.SwipeAnimation animation, int direction) {
        this.helper = helper;
        this.animation = animation;
        this.direction = direction;
    }

    @Override
    public final void run() {
        boolean done = true;

        // It stops without releasing the holder if the list is gone or detached, the animation was
        // overridden, or the holder no longer has an adapter position.
        if (!(this.helper.recyclerView == null || !this.helper.recyclerView.isAttachedToWindow() || this.animation.overridden || this.animation.viewHolder.getAdapterPosition() == -1)) {
            RecyclerView.ItemAnimator animator = this.helper.recyclerView.getItemAnimator();

            // While the item animator is running, the recover-animation scan is skipped and the
            // runnable simply reposts.
            if ((animator == null || !animator.isRunning())) {
                int i = 0;
                int count = this.helper.recoverAnimations.size();

                for (; i < count; ++i) {
                    if (!this.helper.recoverAnimations.get(i).ended) {

                        done = false;
                        break;
                    }
                }

                // The holder is released once, after every recover animation has ended. Returning
                // here keeps the runnable from reposting.
                if (done) {
                    this.helper.callback.releaseHolder(animation.viewHolder);
                    return;
                }
            }

            this.helper.recyclerView.post(this);
        }

    }
}
