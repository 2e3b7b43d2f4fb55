/*
 * Forwards a BaseQuickAdapter item click to the multi-select group view's onSelectedItemClick,
 * passing only the clicked position; the adapter and view arguments are dropped. The constructor
 * is private, so instances come only from create.
 */
package com.jalralin.shotgallery.ui;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

final class GroupItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    private final GalleryVideoMultiSelectGroupView groupView;

    private GroupItemClickListener(GalleryVideoMultiSelectGroupView groupView) {
        this.groupView = groupView;
    }

    public static BaseQuickAdapter.OnItemClickListener create(GalleryVideoMultiSelectGroupView groupView) {
        return new GroupItemClickListener(groupView);
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        groupView.onSelectedItemClick(position);
    }
}
