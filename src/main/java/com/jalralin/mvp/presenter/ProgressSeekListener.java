/*
 * Seek bar listener that maps a 0–100 bar onto the presenter's seek state. Touch start cancels the
 * pending auto-hide and pauses playback. Each user move previews the position with a fast seek,
 * and touch end commits an exact seek. While userSeeking is true, onClipPosition leaves the bar
 * alone.
 */
package com.jalralin.mvp.presenter;

import android.widget.SeekBar;

import com.jalralin.baseutils.utils.HandlerUtils;
import com.jalralin.dialog.TimeFormatter;
import com.jalralin.mvp.view.PlaybackView;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

  private final VideoPreviewPresenter presenter;

  ProgressSeekListener(VideoPreviewPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (presenter.clipItem != null && fromUser) {
      presenter.userSeeking = true;
      // Scales bar progress to the clip length; for example, 40 with a length of 5,000,000 gives
      // 2,000,000. Multiplying before dividing keeps precision.
      presenter.seekTarget = progress * presenter.clipItem.getTotalLength() / 100L;
      ((PlaybackView) presenter.view).setPlaybackTitle(TimeFormatter.formatTime(presenter.seekTarget));
      presenter.seekTo(presenter.seekTarget, false, false);
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    presenter.userSeeking = true;
    if (presenter.hideControlsRunnable != null) {
      HandlerUtils.removeCallbacks(presenter.hideControlsRunnable);
      presenter.hideControlsRunnable = null;
    }
    if (presenter.player != null) {
      presenter.previousPlayState = presenter.player.getPlayState();
      // Keeps the prior state so onPlaybackState can resume after the seek completes; only state 5
      // is paused.
      if (presenter.previousPlayState == 5) presenter.player.pause();
    }
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    if (presenter.seekTarget != -1) {
      presenter.seekTo(presenter.seekTarget, true, true);
      ((PlaybackView) presenter.view).setPlaybackTitle(TimeFormatter.formatTime(presenter.seekTarget));
    }

    presenter.userSeeking = false;
  }
}
