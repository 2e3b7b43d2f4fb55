/*
 * Relays debounced clicks from the music trim panel's apply button to
 * VideoTrimMusicFragment.onClick, passing the clicked view through unchanged.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class MusicApplyClickListener extends DebouncingOnClickListener {
    final VideoTrimMusicFragmentUnbinder unbinder;
    final VideoTrimMusicFragment fragment;

    MusicApplyClickListener(VideoTrimMusicFragmentUnbinder videoTrimMusicFragmentUnbinder, VideoTrimMusicFragment videoTrimMusicFragment) {
        super();
        unbinder = videoTrimMusicFragmentUnbinder;
        fragment = videoTrimMusicFragment;
    }

    /**
     * The debouncing base class calls doClick, so a rapid repeat tap is dropped before it reaches
     * the fragment.
     */
    @Override
    public final void doClick(View view) {
        fragment.onClick(view);
    }
}
