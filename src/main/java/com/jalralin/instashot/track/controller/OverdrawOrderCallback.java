/*
 * Reorders child drawing so the helper's overdraw child is drawn last, on top of its siblings. The
 * other children keep their relative order.
 */
package com.jalralin.instashot.track.controller;

import android.support.v7.widget.RecyclerView;

final class OverdrawOrderCallback implements RecyclerView.ChildDrawingOrderCallback {
    final TrackTouchHelper helper;

    OverdrawOrderCallback(TrackTouchHelper helper) {
        this.helper = helper;
    }

    @Override
    public final int onGetChildDrawingOrder(int count, int i) {
        if (this.helper.overdrawChild != null) {
            // The child index is cached in the helper, where -1 means it has not been looked up
            // yet.
            int childPosition = this.helper.overdrawChildPosition;
            if (childPosition == -1) {
                childPosition = this.helper.recyclerView.indexOfChild(this.helper.overdrawChild);
                this.helper.overdrawChildPosition = childPosition;
            }

            // For example, with count 5 and the overdraw child at index 1, the drawing order is 0,
            // 2, 3, 4, 1.
            if (i == count - 1) {
                return childPosition;
            }

            if (i >= childPosition) {
                return i + 1;
            }
        }

        return i;
    }
}
