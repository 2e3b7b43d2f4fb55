/*
 * Error handler of the gallery's video load, run on the main thread: it records the failure in
 * analytics, shows an error code through the view's showTime and calls abort, which refreshes the
 * track.
 */
package com.jalralin.mvp.presenter;

import com.jalralin.baseutils.utils.CrashReporter;
import com.jalralin.baseutils.utils.Logger;
import com.jalralin.dialog.AnalyticsTracker;
import com.jalralin.dialog.VideoUtils;
import com.jalralin.instashot.ProcessingException;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.ga.VideoInfoAnalytics;

final class VideoLoadErrorConsumer implements io.reactivex.functions.Consumer {
    final VideoGalleryPresenter presenter;

    VideoLoadErrorConsumer(VideoGalleryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object rawObject) throws Exception {
        Throwable exception = (Throwable) rawObject;

        Logger.log("TesterLog-Video Load", "初始化视频失败！");
        Logger.log("VideoGalleryPresenter", "consumerThrowable: throwable exception:" + exception);
        // Any other throwable is recorded with a fixed label and shown as code 4101.
        if (!(exception instanceof ProcessingException)) {
            AnalyticsTracker.trackEventAlert(presenter.context,
                    "initVideoInfo", AppSettings.getVideoSource(presenter.context),
                    "ERROR_LOAD_VIDEO_OTHER_EXCEPTION");
            presenter.view.showTime(4101);
            presenter.abort();
        } else {
            // A ProcessingException's own code drives the analytics name, a crash report built
            // from a synthetic exception, and the view. For example, a missing file from
            // VideoUriSubscriber shows 4096, and a file rejected by PathToVideoInfoMapper's checks
            // shows 1.
            ProcessingException processingException = (ProcessingException) exception;
            VideoInfoAnalytics.logInitVideoInfo(VideoUtils.getErrorName(
                    processingException.getErrorCode()));
            AnalyticsTracker.trackEventAlert(presenter.context,
                    "initVideoInfo",
                    AppSettings.getVideoSource(presenter.context),
                    VideoUtils.getErrorName(processingException.getErrorCode()));

            // Code 4353 only adds an extra tester log line.
            if (processingException.getErrorCode() == 4353) {
                Logger.log("TesterLog-Video Load", "初始化视频失败：获取视频相关信息失败");
            }
            CrashReporter.report(presenter.context, new Exception(
                    "Fake Exception:Failed to init:" + processingException.getErrorCode()), false, false);
            presenter.view.showTime(processingException.getErrorCode());
            presenter.abort();
        }
    }
}
