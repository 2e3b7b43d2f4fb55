/*
 * Gives the player a playback window from zero to the clip's total length; createMediaItem sets
 * clipItem before installing this provider.
 */
package com.jalralin.mvp.presenter;

final class PlayerRangeProvider implements VideoPlayer.TimeProvider {

  private final VideoPreviewPresenter presenter;

  PlayerRangeProvider(VideoPreviewPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public long getStartTime() {
    return 0L;
  }

  @Override
  public long getEndTime() {
    return presenter.clipItem.getTotalLength();
  }
}
