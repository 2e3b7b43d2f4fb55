package com.jalralin.instashot.fragment.video;

import android.view.View;

import butterknife.a.a_2;

/**
 * Cancel button handler. It passes the clicked view to the same onViewClicked that apply and
 * blur-background use.
 */
final class RatioCancelClickListener extends a_2 {
    final VideoRatioFragmentUnbinder unbinder;
    final VideoRatioFragment fragment;

    RatioCancelClickListener(VideoRatioFragmentUnbinder videoRatioFragmentUnbinder, VideoRatioFragment videoRatioFragment) {
        super();
        unbinder = videoRatioFragmentUnbinder;
        fragment = videoRatioFragment;
    }

    @Override
    public final void a(View view) {
        fragment.onViewClicked(view);
    }
}
