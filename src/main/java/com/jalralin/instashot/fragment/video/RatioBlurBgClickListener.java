package com.jalralin.instashot.fragment.video;

import android.view.View;

import butterknife.a.a_2;

/**
 * Blur-background handler. It forwards the clicked view to onViewClicked, which also receives the
 * apply and cancel clicks.
 */
final class RatioBlurBgClickListener extends a_2 {
    final VideoRatioFragmentUnbinder unbinder;
    final VideoRatioFragment fragment;

    RatioBlurBgClickListener(VideoRatioFragmentUnbinder videoRatioFragmentUnbinder, VideoRatioFragment videoRatioFragment) {
        super();
        unbinder = videoRatioFragmentUnbinder;
        fragment = videoRatioFragment;
    }

    @Override
    public final void a(View view) {
        fragment.onViewClicked(view);
    }
}
