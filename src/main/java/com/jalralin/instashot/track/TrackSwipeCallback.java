/*
 * Hooks the track list's swipe handling calls: when an item is swiped off, while a moved child is
 * drawn, and when a view is reset.
 */
package com.jalralin.instashot.track;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

public interface TrackSwipeCallback {
    void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

    void onChildDraw(RecyclerView recyclerView,
                     Canvas c, RecyclerView.ViewHolder viewHolder,
                     float dX, float dY, boolean isCurrentlyActive);


    void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
}
