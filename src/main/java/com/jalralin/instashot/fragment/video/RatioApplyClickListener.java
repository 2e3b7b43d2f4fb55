package com.jalralin.instashot.fragment.video;

import android.view.View;

import butterknife.a.a_2;

/**
 * Apply button handler. It passes the clicked view to onViewClicked, which cancel and
 * blur-background also use.
 */
final class RatioApplyClickListener extends a_2 {
    final VideoRatioFragmentUnbinder unbinder;
    final VideoRatioFragment fragment;

    RatioApplyClickListener(VideoRatioFragmentUnbinder videoRatioFragmentUnbinder, VideoRatioFragment videoRatioFragment) {
        super();
        unbinder = videoRatioFragmentUnbinder;
        fragment = videoRatioFragment;
    }

    @Override
    public final void a(View view) {
        fragment.onViewClicked(view);
    }
}
