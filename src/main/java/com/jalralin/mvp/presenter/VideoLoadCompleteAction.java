/*
 * Completion handler for the gallery's video load; its run does nothing.
 */
package com.jalralin.mvp.presenter;

final class VideoLoadCompleteAction implements io.reactivex.functions.Action {
    final VideoGalleryPresenter presenter;

    VideoLoadCompleteAction(VideoGalleryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() throws Exception {
    }
}
