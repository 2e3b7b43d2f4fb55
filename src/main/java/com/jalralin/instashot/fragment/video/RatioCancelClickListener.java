/*
 * Relays debounced clicks on the ratio panel's cancel button to VideoRatioFragment.onViewClicked,
 * together with the clicked view.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class RatioCancelClickListener extends DebouncingOnClickListener {
    final VideoRatioFragmentUnbinder unbinder;
    final VideoRatioFragment fragment;

    RatioCancelClickListener(VideoRatioFragmentUnbinder videoRatioFragmentUnbinder, VideoRatioFragment videoRatioFragment) {
        super();
        unbinder = videoRatioFragmentUnbinder;
        fragment = videoRatioFragment;
    }

    /**
     * A second tap that lands before the base class re-enables clicks never reaches this method.
     */
    @Override
    public final void doClick(View view) {
        fragment.onViewClicked(view);
    }
}
