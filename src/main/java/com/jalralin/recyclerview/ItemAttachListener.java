package com.jalralin.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the shared handlers on each child as it attaches. Views are recycled, so this runs again
 * for every attach.
 */
final class ItemAttachListener implements RecyclerView.OnChildAttachStateChangeListener
{
    final ItemClickSupport attachSupport;
    
    ItemAttachListener(final ItemClickSupport attachSupport) {
        this.attachSupport = attachSupport;
    }
    
    @Override
    public final void onChildViewAttachedToWindow(final View view) {
        // Checked at attach time; a child attached while a listener was null gets no handler for
        // it.
        if (this.attachSupport.itemClickListener != null) {
            view.setOnClickListener(this.attachSupport.clickListener);
        }
        if (this.attachSupport.itemLongClickListener != null) {
            view.setOnLongClickListener(this.attachSupport.longClickListener);
        }
    }
    
    /**
     * Nothing is undone on detach; the handlers stay on the view.
     */
    @Override
    public final void onChildViewDetachedFromWindow(final View view) {
    }
}
