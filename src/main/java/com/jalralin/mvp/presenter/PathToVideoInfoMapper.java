/*
 * First map step of the gallery's video load: reads file info for a local path through
 * VideoEditor, rejects unusable files with ProcessingException, and returns the info after logging
 * success and the duration bucket. It runs on the io scheduler because loadVideo applies
 * subscribeOn after it.
 */
package com.jalralin.mvp.presenter;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.dialog.AnalyticsTracker;
import com.jalralin.dialog.AppUtils;
import com.jalralin.instashot.ProcessingException;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.ga.VideoInfoAnalytics;
import com.jalralin.instashot.videoengine.VideoEditor;
import com.jalralin.instashot.videoengine.VideoFileInfo;

final class PathToVideoInfoMapper implements io.reactivex.functions.Function {
    final VideoGalleryPresenter presenter;

    PathToVideoInfoMapper(VideoGalleryPresenter paramVideoGalleryPresenter) {
        this.presenter = paramVideoGalleryPresenter;
    }

    @Override
    public final Object apply(Object rawObject) throws Exception {
        String path = (String) rawObject;
        VideoFileInfo info = new VideoFileInfo();
        info.setPath(path);
        Logger.log("VideoGalleryPresenter", "localPathMapVideoFileInfo: getVideoInfo start");
        int result = VideoEditor.getVideoInfo(presenter.context, path, info);
        // Any result other than 1 fails with that result as the error code.
        if (result != 1) {
            Logger.log("VideoGalleryPresenter", "localPathMapVideoFileInfo failed: get video info failed");
            throw new ProcessingException(result, "GetVideoInfo Failed");
        }
        // Requires isHorizontalFlip() to be true, a positive width and height, and a duration
        // times 1000 of at least 500: a duration of 0.4 gives 400 and is rejected, while 0.5 gives
        // 500 and passes. The thrown code is result, which is 1 at this point.
        if (!info.isHorizontalFlip() || info.getWidth() <= 0 || info.getHeight() <= 0 || info.getDuration() * 1000.0D < 500.0D) {
            Logger.log("VideoGalleryPresenter", "localPathMapVideoFileInfo failed: Wrong video file");
            throw new ProcessingException(result, "Wrong video file");
        }
        AnalyticsTracker.trackEventAlert(presenter.context,
                "initVideoInfo", AppSettings.getVideoSource(presenter.context),
                "Success");
        Logger.log("VideoGalleryPresenter", "localPathMapVideoFileInfo: getVideoInfo ok");
        // The cast truncates the duration, e.g. 12.9 becomes 12.
        VideoInfoAnalytics.logOriginalVideoDuration(AppUtils.getDurationRange((int) info.getDuration()));
        return info;
    }
}
