/*
 * Routes a tap on any child view of a list item to GalleryVideoMultiSelectGroupView.removeItem
 * with the adapter position. Instances come only from the static create factory.
 */
package com.jalralin.shotgallery.ui;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * item child click listener
 */
final class ItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    private final GalleryVideoMultiSelectGroupView view;

    private ItemChildClickListener(final GalleryVideoMultiSelectGroupView view) {
        this.view = view;
    }

    public static BaseQuickAdapter.OnItemChildClickListener create(final GalleryVideoMultiSelectGroupView view) {
        return new ItemChildClickListener(view);
    }

    @Override
    public final void onItemChildClick(final BaseQuickAdapter adapter, final View view, final int position) {
        // The this prefix is needed because the parameter named view, which is the tapped child,
        // hides the field.
        this.view.removeItem(position);
    }
}
