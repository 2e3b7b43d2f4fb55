/*
 * Drag callbacks for the multi-select clip list. The dragged row goes half transparent during the
 * drag, and each move is mirrored into the cart manager's clip order.
 */
package com.jalralin.shotgallery.ui;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemDragListener;

/**
 * drag listener
 */
final class DragListener implements OnItemDragListener {
    final GalleryVideoMultiSelectGroupView groupView;

    DragListener(final GalleryVideoMultiSelectGroupView view) {
        this.groupView = view;
    }

    @Override
    public final void onItemDragStart(RecyclerView.ViewHolder viewHolder, int index) {
        viewHolder.itemView.setAlpha(0.5f);
    }

    @Override
    public final void onItemDragMoving(RecyclerView.ViewHolder source, int begin,
                                       RecyclerView.ViewHolder target, int end) {
        // Adapter positions are relative to this group, so beginIndex shifts them to cart-wide
        // indices. For example, with beginIndex 4, moving row 1 to row 2 moves clip 5 to 6.
        groupView.cartManager.moveClip(groupView.beginIndex + begin, groupView.beginIndex + end);
    }

    @Override
    public final void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int index) {
        // Restores the full opacity set aside at drag start.
        viewHolder.itemView.setAlpha(1.0f);
    }
}
