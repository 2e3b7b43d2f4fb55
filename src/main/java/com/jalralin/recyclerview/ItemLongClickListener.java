package com.jalralin.recyclerview;

import android.view.View;

/**
 * The return value tells the view whether the long press was consumed. It is false when no
 * listener is set, so normal handling continues.
 */
final class ItemLongClickListener implements View.OnLongClickListener
{
    final ItemClickSupport longClickSupport;
    
    ItemLongClickListener(final ItemClickSupport longClickSupport) {
        this.longClickSupport = longClickSupport;
    }
    
    @Override
    public final boolean onLongClick(final View view) {
        if (this.longClickSupport.itemLongClickListener != null) {
            return this.longClickSupport.itemLongClickListener.onItemLongClick(this.longClickSupport.recyclerView.getChildViewHolder(view).getAdapterPosition());
        }
        return false;
    }
}
