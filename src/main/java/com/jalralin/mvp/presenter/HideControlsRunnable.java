/*
 * Hides, deselects and unlocks the playback controls, then clears the presenter's reference, so a
 * null field means no hide is pending.
 */
package com.jalralin.mvp.presenter;

import com.jalralin.mvp.view.PlaybackView;

final class HideControlsRunnable implements Runnable {
  private final VideoPreviewPresenter presenter;

  HideControlsRunnable(VideoPreviewPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void run() {
    ((PlaybackView) presenter.view).setPlaybackVisible(false);
    ((PlaybackView) presenter.view).setPlaybackSelected(false);
    ((PlaybackView) presenter.view).setPlaybackLocked(false);
    presenter.hideControlsRunnable = null;
  }
}
