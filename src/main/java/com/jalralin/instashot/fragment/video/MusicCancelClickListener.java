/*
 * Relays debounced clicks from the music trim panel's cancel button to
 * VideoTrimMusicFragment.onClick, the same handler that the apply, fade and delete buttons reach.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class MusicCancelClickListener extends DebouncingOnClickListener {
    final VideoTrimMusicFragmentUnbinder unbinder;
    final VideoTrimMusicFragment fragment;

    MusicCancelClickListener(VideoTrimMusicFragmentUnbinder videoTrimMusicFragmentUnbinder, VideoTrimMusicFragment videoTrimMusicFragment) {
        super();
        unbinder = videoTrimMusicFragmentUnbinder;
        fragment = videoTrimMusicFragment;
    }

    /**
     * The view argument is the only thing that separates this call from the other four buttons'
     * calls.
     */
    @Override
    public final void doClick(View view) {
        fragment.onClick(view);
    }
}
