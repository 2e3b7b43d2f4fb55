package com.jalralin.mvp.presenter;

import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.videoengine.VideoFileInfo;

final class VideoInfoToClipMapper implements io.reactivex.functions.Function {
    final VideoGalleryPresenter presenter;

    VideoInfoToClipMapper(VideoGalleryPresenter paramVideoGalleryPresenter) {
        presenter = paramVideoGalleryPresenter;
    }

    @Override
    public final Object apply(Object rawObject) throws Exception {
        // Builds the clip from the file info at the timeline's display ratio (the manager's
        // "speed"). The fill value is copied
        // only when the fill mode is -1. The clip is added to the timeline before it is returned.
        VideoFileInfo info = (VideoFileInfo) rawObject;
        MediaClip clip = new MediaClip();
        clip.setPlaybackRatio(presenter.timelineManager.getSpeed());
        clip.applyFileInfo(info);
        clip.setMode(1);
        clip.setTrackIndex(AppSettings.getFillMode(presenter.context));
        if ( AppSettings.getFillMode(presenter.context) == -1) {
            clip.setZOrder(AppSettings.getFillValue(presenter.context));
        }
        clip.updateMatrix();

        presenter.timelineManager.addClip(clip);
        return clip;
    }
}
