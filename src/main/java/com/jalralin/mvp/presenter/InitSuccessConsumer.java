/*
 * Success handler for the load chain; it receives the MediaClip from createMediaItem and logs the
 * load time. It then enables the controls, sizes the render area to the clip's ratio, and labels
 * the start as zero and the end as the clip's total length.
 */
package com.jalralin.mvp.presenter;

import io.reactivex.functions.Consumer;

import android.graphics.Rect;

import com.jalralin.dialog.TimeFormatter;
import com.jalralin.graphicproc.utils.ScreenRectUtils;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.ga.PreviewAnalytics;
import com.jalralin.mvp.view.PlaybackView;

final class InitSuccessConsumer implements Consumer<Object> {
  private final VideoPreviewPresenter presenter;

  InitSuccessConsumer(VideoPreviewPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void accept(Object item) throws Exception {
    MediaClip clipItem = (MediaClip) item;
    PreviewAnalytics.logLoadSuccess(System.currentTimeMillis() - presenter.loadStartTime);
    // Fits the view's bounds to the clip's width-to-height ratio, so the render area keeps the
    // video's shape.
    Rect rect = ScreenRectUtils.fitRectToRatio(((PlaybackView) presenter.view).getPlaybackBounds(), (float) clipItem.getPlaybackRatio());
    ((PlaybackView) presenter.view).setPlaybackEnabled(true);
    ((PlaybackView) presenter.view).setPlaybackRange(rect.width(), rect.height());
    ((PlaybackView) presenter.view).setPlaybackTitle(TimeFormatter.formatTime(0L));
    ((PlaybackView) presenter.view).setPlaybackLabel(TimeFormatter.formatTime(clipItem.getTotalLength()));
  }
}
