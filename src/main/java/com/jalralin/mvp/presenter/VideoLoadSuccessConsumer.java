/*
 * Success handler of the gallery's video load: makes the clip the current clip, then shows it and
 * hides the track. The previous map step has already added the clip to the timeline.
 */
package com.jalralin.mvp.presenter;

import com.jalralin.instashot.common.MediaClip;

final class VideoLoadSuccessConsumer implements io.reactivex.functions.Consumer {
    final VideoGalleryPresenter presenter;

    VideoLoadSuccessConsumer(VideoGalleryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object rawObject) throws Exception {
        MediaClip clip = (MediaClip) rawObject;
        presenter.timelineManager.setCurrentClip(clip);
        presenter.view.showClip(clip);
        presenter.view.hideTrack();
    }
}
