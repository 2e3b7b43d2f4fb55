package com.jalralin.instashot.track.adapter;

import android.support.v7.widget.helper.ItemTouchHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * The track list's adapter base: one row layout (R.layout.track_item_layout, whose R.id.track_item
 * is a TrackClipView) over the data list that TrackController edits. The drag fields are read by
 * DragTouchListener; drag is off until a helper is given.
 */
public abstract class BaseItemDragAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    boolean dragDisabled;
    boolean dragEnabled;
    ItemTouchHelper dragListener;

    protected BaseItemDragAdapter() {
        super(R.layout.track_item_layout, null);
    }
}
