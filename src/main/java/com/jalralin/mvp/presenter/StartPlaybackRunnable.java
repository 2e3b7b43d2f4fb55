/*
 * Starts the player if one exists; onPlaybackState posts it 200 ms after state 0 when
 * previousPlayState was 5.
 */
package com.jalralin.mvp.presenter;

final class StartPlaybackRunnable implements Runnable {

  private final VideoPreviewPresenter presenter;

  StartPlaybackRunnable(VideoPreviewPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void run() {
    if (presenter.player != null) {
      presenter.player.play();
    }
  }
}
