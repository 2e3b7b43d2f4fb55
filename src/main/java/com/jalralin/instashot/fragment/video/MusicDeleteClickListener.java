/*
 * Relays debounced clicks on the delete-music button to VideoTrimMusicFragment.onClick. The
 * fragment holds no field for this button, and only the unbinder keeps its view.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class MusicDeleteClickListener extends DebouncingOnClickListener {
    final VideoTrimMusicFragmentUnbinder unbinder;
    final VideoTrimMusicFragment fragment;

    MusicDeleteClickListener(VideoTrimMusicFragmentUnbinder videoTrimMusicFragmentUnbinder, VideoTrimMusicFragment videoTrimMusicFragment) {
        super();
        unbinder = videoTrimMusicFragmentUnbinder;
        fragment = videoTrimMusicFragment;
    }

    /**
     * Runs only after the base class has accepted the click, so a second tap in quick succession
     * never arrives here.
     */
    @Override
    public final void doClick(View view) {
        fragment.onClick(view);
    }
}
