/*
 * Relays debounced clicks on the ratio panel's apply button to VideoRatioFragment.onViewClicked,
 * which also receives the cancel and blur-background clicks.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class RatioApplyClickListener extends DebouncingOnClickListener {
    final VideoRatioFragmentUnbinder unbinder;
    final VideoRatioFragment fragment;

    RatioApplyClickListener(VideoRatioFragmentUnbinder videoRatioFragmentUnbinder, VideoRatioFragment videoRatioFragment) {
        super();
        unbinder = videoRatioFragmentUnbinder;
        fragment = videoRatioFragment;
    }

    /**
     * Only the view argument separates this call from the other two buttons' calls.
     */
    @Override
    public final void doClick(View view) {
        fragment.onViewClicked(view);
    }
}
