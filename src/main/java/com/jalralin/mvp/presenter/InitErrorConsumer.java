/*
 * Error handler for the preview load chain, running on the main thread. It logs the failure, sends
 * the load time to PreviewAnalytics and passes an error code to the view through
 * setPlaybackProgress. Any throwable that is not a ProcessingException maps to code 4101. A
 * ProcessingException keeps its own code and is also sent to CrashReporter, wrapped in an
 * exception that carries that code.
 */
package com.jalralin.mvp.presenter;

import io.reactivex.functions.Consumer;

import com.jalralin.baseutils.utils.CrashReporter;
import com.jalralin.baseutils.utils.Logger;
import com.jalralin.dialog.VideoUtils;
import com.jalralin.instashot.ProcessingException;
import com.jalralin.instashot.ga.PreviewAnalytics;

final class InitErrorConsumer implements Consumer<Object> {
  private final VideoPreviewPresenter presenter;

  InitErrorConsumer(VideoPreviewPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void accept(Object param) throws Exception {
    Throwable throwable = (Throwable) param;
    Logger.error("VideoPreviewPresenter", "初始化视频失败！");
    Logger.error("VideoPreviewPresenter", "consumerThrowable: throwable exception:" + throwable);
    PreviewAnalytics.logLoadFailed(System.currentTimeMillis() - presenter.loadStartTime);
    if (!(throwable instanceof ProcessingException)) {
      PreviewAnalytics.logInitPreviewVideoInfo(VideoUtils.getErrorName(4101));
      presenter.view.setPlaybackProgress(4101);
    } else {
      ProcessingException exception = (ProcessingException) throwable;
      PreviewAnalytics.logInitPreviewVideoInfo(VideoUtils.getErrorName(exception.getErrorCode()));
      // Code 4353 only adds an extra log line; the handling is otherwise the same as for any other
      // code.
      if (exception.getErrorCode() == 4353)
        Logger.error("VideoPreviewPresenter", "初始化视频失败：获取视频相关信息失败");
      CrashReporter.report(presenter.context, new Exception("Fake Exception:Failed to init:" + exception.getErrorCode()), false, false);
      presenter.view.setPlaybackProgress(exception.getErrorCode());
    }
  }
}
