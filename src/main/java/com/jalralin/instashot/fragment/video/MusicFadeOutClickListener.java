/*
 * Relays debounced clicks on the fade-out button (mFadeOutLayout) to
 * VideoTrimMusicFragment.onClick, the same handler that the other four music panel buttons reach.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class MusicFadeOutClickListener extends DebouncingOnClickListener {
    final VideoTrimMusicFragmentUnbinder unbinder;
    final VideoTrimMusicFragment fragment;

    MusicFadeOutClickListener(VideoTrimMusicFragmentUnbinder videoTrimMusicFragmentUnbinder, VideoTrimMusicFragment videoTrimMusicFragment) {
        super();
        unbinder = videoTrimMusicFragmentUnbinder;
        fragment = videoTrimMusicFragment;
    }

    /**
     * The clicked view is passed as received, so the handler can match it against mFadeOutLayout.
     */
    @Override
    public final void doClick(View view) {
        fragment.onClick(view);
    }
}
