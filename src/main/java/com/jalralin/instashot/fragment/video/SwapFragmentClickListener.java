/*
 * Click listener built only through the static create() factory, since the constructor is private;
 * it hands each clicked view to VideoSwapFragment.handleViewClick.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

final class SwapFragmentClickListener implements View.OnClickListener {
    private final VideoSwapFragment fragment;

    private SwapFragmentClickListener(VideoSwapFragment videoSwapFragment) {
        fragment = videoSwapFragment;
    }

    public static View.OnClickListener create(VideoSwapFragment videoSwapFragment) {
        return new SwapFragmentClickListener(videoSwapFragment);
    }

    /**
     * Each tap is forwarded, and nothing here filters repeats.
     */
    @Override
    public final void onClick(View view) {
        fragment.handleViewClick(view);
    }
}
