package com.jalralin.mvp.presenter;

import com.jalralin.instashot.common.MediaClip;

/**
 * Hands each loaded MediaClip, already in the timeline and the player, to the presenter, which
 * selects it and shows it. Any other type fails the cast.
 */
final class ClipLoadConsumer implements io.reactivex.functions.Consumer {
    final VideoEditPresenter presenter;

    ClipLoadConsumer(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object o) throws Exception {
        MediaClip mediaClip = (MediaClip) o;
        presenter.onClipLoaded(mediaClip);
    }
}
