/*
 * Click listener that has the remove-watermark fragment call showFragment with
 * VideoRemoveWatermarkFragment.class, whichever view was clicked.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

final class RemoveWatermarkClickListener implements View.OnClickListener {
    final VideoRemoveWatermarkFragment fragment;

    RemoveWatermarkClickListener(VideoRemoveWatermarkFragment videoRemoveWatermarkFragment) {
        fragment = videoRemoveWatermarkFragment;
    }

    /**
     * Not debounced, so each tap calls showFragment.
     */
    @Override
    public final void onClick(View view) {
        fragment.showFragment(VideoRemoveWatermarkFragment.class);
    }
}
