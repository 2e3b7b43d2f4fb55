/*
 * Relays debounced clicks on the blur-background button, a RelativeLayout bound as mBtnBlurBg, to
 * VideoRatioFragment.onViewClicked.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class RatioBlurBgClickListener extends DebouncingOnClickListener {
    final VideoRatioFragmentUnbinder unbinder;
    final VideoRatioFragment fragment;

    RatioBlurBgClickListener(VideoRatioFragmentUnbinder videoRatioFragmentUnbinder, VideoRatioFragment videoRatioFragment) {
        super();
        unbinder = videoRatioFragmentUnbinder;
        fragment = videoRatioFragment;
    }

    /**
     * The base class calls this only when the click passes its debounce check.
     */
    @Override
    public final void doClick(View view) {
        fragment.onViewClicked(view);
    }
}
