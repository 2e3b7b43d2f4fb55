/*
 * Auto-scroll loop during a drag. While an item is selected and the helper reports that it
 * scrolled, the loop moves the item as needed and reposts itself for the next animation frame.
 */
package com.jalralin.instashot.track.controller;

import android.support.v4.view.ViewCompat;

final class SwipeScrollRunnable implements Runnable {
    final TrackTouchHelper helper;

    SwipeScrollRunnable(TrackTouchHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        if (this.helper.selected != null && this.helper.scrollIfNecessary()) {
            // Selection is checked again because scrollIfNecessary may run code that clears it.
            if (this.helper.selected != null) {
                this.helper.moveIfNecessary(this.helper.selected);
            }

            // Removing any queued scroll runnable first keeps only one copy pending.
            this.helper.recyclerView.removeCallbacks(this.helper.scrollRunnable);
            ViewCompat.postOnAnimation(this.helper.recyclerView, this);
        }

    }
}
