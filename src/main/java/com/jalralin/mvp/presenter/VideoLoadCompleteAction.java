package com.jalralin.mvp.presenter;

/**
 * Completion needs no work, because the success and error consumers do everything.
 */
final class VideoLoadCompleteAction implements a.b.d.a_2 {
    final VideoGalleryPresenter presenter;

    VideoLoadCompleteAction(VideoGalleryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void a() throws Exception {
    }
}
