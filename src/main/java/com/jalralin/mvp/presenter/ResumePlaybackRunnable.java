/*
 * Starts playback and schedules hideControlsRunnable after 2000 ms; it is posted on status 3 when
 * there is no restored position to seek to.
 */
package com.jalralin.mvp.presenter;

import com.jalralin.baseutils.utils.HandlerUtils;

final class ResumePlaybackRunnable implements Runnable {

  private final VideoPreviewPresenter presenter;

  ResumePlaybackRunnable(VideoPreviewPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void run() {
    presenter.player.play();
    HandlerUtils.postDelayed(presenter.hideControlsRunnable, 2000L);
  }
}
