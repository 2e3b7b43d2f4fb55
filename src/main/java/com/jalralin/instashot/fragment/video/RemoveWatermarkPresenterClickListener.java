/*
 * Click listener that makes the remove-watermark fragment call showFragment with
 * VideoRemoveWatermarkFragment.class on each tap.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

import com.jalralin.mvp.base.ActivityPresenter;

final class RemoveWatermarkPresenterClickListener implements View.OnClickListener {
    final VideoRemoveWatermarkFragment fragment;

    RemoveWatermarkPresenterClickListener(VideoRemoveWatermarkFragment videoRemoveWatermarkFragment) {
        fragment = videoRemoveWatermarkFragment;
    }

    /**
     * The clicked view is ignored, so every tap has the same effect, with no debouncing.
     */
    @Override
    public final void onClick(View view) {
        fragment.showFragment(VideoRemoveWatermarkFragment.class);
        ActivityPresenter activityPresenter = fragment.mPresenter;
    }
}
