package com.jalralin.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * One handler shared by every child. It reports the adapter position of the clicked child's
 * holder, which can be RecyclerView.NO_POSITION (-1) while adapter updates are pending.
 */
final class ItemClickListener implements View.OnClickListener
{
    final ItemClickSupport clickSupport;
    
    ItemClickListener(final ItemClickSupport clickSupport) {
        this.clickSupport = clickSupport;
    }
    
    @Override
    public final void onClick(final View view) {
        if (this.clickSupport.itemClickListener != null) {
            final RecyclerView.ViewHolder viewHolder = this.clickSupport.recyclerView.getChildViewHolder(view);
            this.clickSupport.itemClickListener.onItemClick(viewHolder.getAdapterPosition());
        }
    }
}
