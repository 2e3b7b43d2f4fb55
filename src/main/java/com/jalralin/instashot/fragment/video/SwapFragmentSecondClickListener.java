/*
 * Click listener built only through the static create() factory. Each click calls
 * VideoSwapFragment.handleClick, which takes no argument, so the clicked view is dropped.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

final class SwapFragmentSecondClickListener implements View.OnClickListener {
    private final VideoSwapFragment fragment;

    private SwapFragmentSecondClickListener(VideoSwapFragment videoSwapFragment) {
        fragment = videoSwapFragment;
    }

    public static View.OnClickListener create(VideoSwapFragment videoSwapFragment) {
        return new SwapFragmentSecondClickListener(videoSwapFragment);
    }

    /**
     * Unlike SwapFragmentClickListener, this listener does not forward the view.
     */
    @Override
    public final void onClick(View view) {
        fragment.handleClick();
    }
}
