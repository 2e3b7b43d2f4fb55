package com.jalralin.mvp.presenter;

import com.jalralin.instashot.videoengine.VideoFileInfo;

/**
 * Maps a VideoFileInfo to the result of createMediaClip. Other types fail the cast.
 */
final class VideoInfoFunction implements io.reactivex.functions.Function {
    final VideoEditPresenter presenter;

    VideoInfoFunction(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        VideoFileInfo videoFileInfo = (VideoFileInfo) obj;
        return presenter.createMediaClip(videoFileInfo);
    }
}
