/*
 * Plain holder caching a row's root view and icon image.
 */
package com.jalralin.instashot.adapter;

import android.view.View;
import android.widget.ImageView;

public final class ItemHolder {
    public View itemView;
    public ImageView icon;

    public ItemHolder() {
    }

}
