/*
 * Click listener holding its owning HostAdapter; onClick has an empty body, so clicks do nothing.
 */
package com.jalralin.instashot.adapter;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    final com.jalralin.instashot.adapter.HostAdapter owner;

    ItemClickListener(com.jalralin.instashot.adapter.HostAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
    }
}
