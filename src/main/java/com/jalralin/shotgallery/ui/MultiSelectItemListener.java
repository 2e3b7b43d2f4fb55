/*
 * Forwards a GalleryAdapter item click, with the clicked view and its position, to the group
 * view's toggleItem. The constructor is private, so instances come only from create.
 */
package com.jalralin.shotgallery.ui;

import android.view.View;

import com.jalralin.shotgallery.browse.GalleryAdapter;

final class MultiSelectItemListener implements GalleryAdapter.ItemClickListener {
    private final GalleryVideoMultiSelectGroupView groupView;

    private MultiSelectItemListener(GalleryVideoMultiSelectGroupView groupView) {
        this.groupView = groupView;
    }

    public static GalleryAdapter.ItemClickListener create(GalleryVideoMultiSelectGroupView groupView) {
        return new MultiSelectItemListener(groupView);
    }

    @Override
    public final void onItemClick(View view, int position) {
        groupView.toggleItem(view, position);
    }
}
