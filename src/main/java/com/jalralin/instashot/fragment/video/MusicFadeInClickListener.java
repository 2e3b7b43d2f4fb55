/*
 * Relays debounced clicks on the fade-in button, which is bound to the fragment's mFadeInLayout
 * text view, to VideoTrimMusicFragment.onClick along with that view.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class MusicFadeInClickListener extends DebouncingOnClickListener {
    final VideoTrimMusicFragmentUnbinder unbinder;
    final VideoTrimMusicFragment fragment;

    MusicFadeInClickListener(VideoTrimMusicFragmentUnbinder videoTrimMusicFragmentUnbinder, VideoTrimMusicFragment videoTrimMusicFragment) {
        super();
        unbinder = videoTrimMusicFragmentUnbinder;
        fragment = videoTrimMusicFragment;
    }

    /**
     * Runs on the main thread, as view click callbacks do, and only after the base class's
     * debounce check.
     */
    @Override
    public final void doClick(View view) {
        fragment.onClick(view);
    }
}
