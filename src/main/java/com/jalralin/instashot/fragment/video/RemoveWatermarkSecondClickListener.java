/*
 * Click listener that calls showFragment(VideoRemoveWatermarkFragment.class) on its
 * remove-watermark fragment for every tap, without debouncing.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

final class RemoveWatermarkSecondClickListener implements View.OnClickListener {
    final VideoRemoveWatermarkFragment fragment;

    RemoveWatermarkSecondClickListener(VideoRemoveWatermarkFragment videoRemoveWatermarkFragment) {
        fragment = videoRemoveWatermarkFragment;
    }

    /**
     * The view argument plays no part in the result.
     */
    @Override
    public final void onClick(View view) {
        fragment.showFragment(VideoRemoveWatermarkFragment.class);
    }
}
