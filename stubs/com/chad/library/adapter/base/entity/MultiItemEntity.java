package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's multi-type list entry: the row type of an item.
 */
public interface MultiItemEntity {
    int getItemType();
}
