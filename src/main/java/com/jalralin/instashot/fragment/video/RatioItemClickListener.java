/*
 * Handles a tap on an aspect-ratio list item. It records the index on VideoRatioFragment,
 * refreshes the list and the ratio views, logs the choice to analytics and passes the ratio to the
 * fragment's presenter.
 */
package com.jalralin.instashot.fragment.video;

import android.support.v7.widget.RecyclerView;

import com.jalralin.instashot.adapter.AspectRatioItem;
import com.jalralin.instashot.ga.CanvasAnalytics;
import com.jalralin.mvp.presenter.VideoRatioPresenter;
import com.jalralin.dialog.RecyclerItemTouchListener;

class RatioItemClickListener extends RecyclerItemTouchListener {

    final VideoRatioFragment fragment;

    RatioItemClickListener(VideoRatioFragment videoRatioFragment, RecyclerView recyclerView) {
        super(recyclerView);
        this.fragment = videoRatioFragment;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        // The index is set ahead of both refresh calls below.
        this.fragment.selectedRatioIndex = position;
        AspectRatioItem aspectRatioItem = (AspectRatioItem) this.fragment.ratioItems.get(position);
        this.fragment.refreshRatioList();
        this.fragment.refreshRatioViews();
        // A null item skips analytics and the presenter, though the list and views have already
        // been refreshed.
        if (aspectRatioItem != null) {
            // A ratio of zero or less is logged as image canvas "Original" and resets the
            // presenter's ratio. A positive ratio such as 1.0 is logged by its label and passed to
            // setRatio.
            if (aspectRatioItem.getRatio() <= 0.0f) {
                CanvasAnalytics.logImageCanvas("Original");
                ((VideoRatioPresenter)this.fragment.mPresenter).resetRatio();
            } else {
                CanvasAnalytics.logVideoCanvas(aspectRatioItem.getLabel());
                ((VideoRatioPresenter)this.fragment.mPresenter).setRatio(aspectRatioItem.getRatio());
            }
        }
    }
}
