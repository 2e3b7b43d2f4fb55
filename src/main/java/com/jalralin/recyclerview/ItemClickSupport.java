package com.jalralin.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * Adds item click and long-click callbacks to a RecyclerView. There is one instance per
 * RecyclerView, kept in its tag under R.id.item_click_support.
 */
public final class ItemClickSupport
{
    OnItemClickListener itemClickListener;
    OnItemLongClickListener itemLongClickListener;
    final RecyclerView recyclerView;
    View.OnClickListener clickListener;
    View.OnLongClickListener longClickListener;
    private RecyclerView.OnChildAttachStateChangeListener attachListener;
    
    private ItemClickSupport(final RecyclerView recyclerView) {
        this.clickListener = new ItemClickListener(this);
        this.longClickListener = new ItemLongClickListener(this);
        this.attachListener = new ItemAttachListener(this);
        this.recyclerView = recyclerView;
        // Storing itself in the tag lets get() return this same instance later instead of
        // registering a second one.
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(this.attachListener);
    }
    
    public static ItemClickSupport get(final RecyclerView obj) {
        final ItemClickSupport itemClickSupport = (ItemClickSupport)obj.getTag(R.id.item_click_support);
        if (itemClickSupport == null) {
            return new ItemClickSupport(obj);
        }
        return itemClickSupport;
    }
    
    /**
     * Unhooks the attach listener and clears the tag. Returns the removed instance, or null when
     * the view is null or had none. Children that already hold the click handlers keep them.
     */
    public static ItemClickSupport remove(final RecyclerView view) {
        ItemClickSupport itemClickSupport = null;
        if (view != null) {
            itemClickSupport = (ItemClickSupport)view.getTag(R.id.item_click_support);
            if (itemClickSupport != null) {
                view.removeOnChildAttachStateChangeListener(itemClickSupport.attachListener);
                view.setTag(R.id.item_click_support, null);
            }
        }
        return itemClickSupport;
    }
    
    /**
     * Handlers are put on children only as they attach, so a listener set after the list is shown
     * reaches only children attached later.
     */
    public final ItemClickSupport setOnItemClickListener(final OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }
    
    public final ItemClickSupport setOnItemLongClickListener(final OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
        return this;
    }
    
    public interface OnItemLongClickListener
    {
        boolean onItemLongClick(final int p0);
    }
    
    public interface OnItemClickListener
    {
        void onItemClick(final int p0);
    }
}
