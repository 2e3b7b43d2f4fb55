package com.jalralin.mvp.presenter;

import com.jalralin.instashot.common.MediaClip;

final class VideoLoadSuccessConsumer implements a.b.d.d {
    final VideoGalleryPresenter presenter;

    VideoLoadSuccessConsumer(VideoGalleryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void a(Object rawObject) throws Exception {
        MediaClip clip = (MediaClip) rawObject;
        presenter.timelineManager.setCurrentClip(clip);
        presenter.view.onVideoLoaded(clip);
        presenter.view.hideTrack();
    }
}
