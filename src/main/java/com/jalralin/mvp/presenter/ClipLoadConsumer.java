package com.jalralin.mvp.presenter;

import com.jalralin.instashot.common.MediaClip;

/**
 * Hands each loaded MediaClip to the presenter's player. Any other type fails the cast.
 */
final class ClipLoadConsumer implements a.b.d.d {
    final VideoEditPresenter presenter;

    ClipLoadConsumer(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void a(Object o) throws Exception {
        MediaClip mediaClip = (MediaClip) o;
        presenter.addClipToPlayer(mediaClip);
    }
}
