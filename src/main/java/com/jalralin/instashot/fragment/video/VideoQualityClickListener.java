/*
 * Click listener that calls closeFragment on VideoQualityFragment, whichever view was clicked.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

class VideoQualityClickListener implements View.OnClickListener {

    final VideoQualityFragment fragment;

    VideoQualityClickListener(VideoQualityFragment chooseVideoQualityDialogFragment) {
        this.fragment = chooseVideoQualityDialogFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.closeFragment();
    }
}
