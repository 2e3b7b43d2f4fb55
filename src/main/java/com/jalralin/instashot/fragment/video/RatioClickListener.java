/*
 * Click listener tied to one ImageView. Any click on the view it listens to calls the fragment's
 * switchWaterLayout with the stored ImageView, not with the clicked view.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;
import android.widget.ImageView;

class RatioClickListener implements View.OnClickListener {

    private final VideoRatioFragment fragment;
    private final ImageView imageView;

    /**
     * This factory is the only way to build one, since the constructor is private.
     */
    public static View.OnClickListener create(VideoRatioFragment videoRatioFragment, ImageView imageView) {
        return new RatioClickListener(videoRatioFragment, imageView);
    }

    private RatioClickListener(VideoRatioFragment videoRatioFragment, ImageView imageView) {
        this.fragment = videoRatioFragment;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View view) {
        this.fragment.switchWaterLayout(this.imageView);
    }
}
