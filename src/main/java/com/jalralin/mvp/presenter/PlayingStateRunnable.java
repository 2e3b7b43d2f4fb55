/*
 * Shows the playback indicator only if the player is still seeking when this fires; it is posted
 * with a 400–500 ms delay after seeks.
 */
package com.jalralin.mvp.presenter;

import com.jalralin.mvp.view.PlaybackView;

final class PlayingStateRunnable implements Runnable {

  private final VideoPreviewPresenter presenter;

  PlayingStateRunnable(VideoPreviewPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void run() {
    if (presenter.player.isSeeking()) ((PlaybackView) presenter.view).setPlaybackVisible(true);
  }
}
