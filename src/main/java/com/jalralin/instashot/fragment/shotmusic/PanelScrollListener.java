/*
 * Scroll listener that keeps a reference to its BaseShotPanel but only passes scroll-state changes
 * on to the RecyclerView base listener.
 */
package com.jalralin.instashot.fragment.shotmusic;

import android.support.v7.widget.RecyclerView;

final class PanelScrollListener extends RecyclerView.OnScrollListener {
    final BaseShotPanel panel;

    PanelScrollListener(BaseShotPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }
}
