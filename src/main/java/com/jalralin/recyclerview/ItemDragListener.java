package com.jalralin.recyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * Receives move, dismiss and drag-start events for list items.
 */
public interface ItemDragListener
{
    void onItemMove(final int p0, final int p1);
    
    void onItemDismissed(final int p0);
    
    void onDragStart(final RecyclerView.ViewHolder p0);
}
