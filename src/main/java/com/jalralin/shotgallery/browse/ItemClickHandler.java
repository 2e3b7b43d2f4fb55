/*
 * Handles clicks on a checked cell's edit icon by calling the adapter's clickListener with the
 * position captured at bind time; when no listener is set, nothing happens.
 */
package com.jalralin.shotgallery.browse;

import android.view.View;

final class ItemClickHandler implements View.OnClickListener {
    final int position;
    final ImageGalleryAdapter adapter;

    ItemClickHandler(ImageGalleryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View view) {
        if(this.adapter.clickListener != null) {
            this.adapter.clickListener.onItemClick(view, this.position);
        }

    }
}
