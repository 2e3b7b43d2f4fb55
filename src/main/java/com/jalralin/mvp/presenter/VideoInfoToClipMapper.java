package com.jalralin.mvp.presenter;

import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.videoengine.VideoFileInfo;

final class VideoInfoToClipMapper implements a.b.d.e {
    final VideoGalleryPresenter presenter;

    VideoInfoToClipMapper(VideoGalleryPresenter paramVideoGalleryPresenter) {
        presenter = paramVideoGalleryPresenter;
    }

    @Override
    public final Object a(Object rawObject) throws Exception {
        // Builds the clip from the file info at the timeline's speed. The fill value is copied
        // only when the fill mode is -1. The clip is added to the timeline before it is returned.
        VideoFileInfo info = (VideoFileInfo) rawObject;
        MediaClip clip = new MediaClip();
        clip.setSpeed(presenter.timelineManager.getSpeed());
        clip.applyFileInfo(info);
        clip.setClipType(1);
        clip.setFillMode(AppSettings.getFillMode(presenter.context));
        if ( AppSettings.getFillMode(presenter.context) == -1) {
            clip.setFillValue(AppSettings.getFillValue(presenter.context));
        }
        clip.updateMatrix();

        presenter.timelineManager.addClip(clip);
        return clip;
    }
}
