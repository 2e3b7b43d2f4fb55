/*
 * Feeds the music range seek bar's touch and drag callbacks to the fragment's presenter. Music
 * pauses when a drag starts, each range change is forwarded, and the earlier music state is
 * restored on release. Each callback also writes a log line at error level.
 */
package com.jalralin.instashot.fragment.video;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.instashot.widget.RangeSeekBar;
import com.jalralin.mvp.presenter.VideoTrimMusicPresenter;

final class MusicRangeSeekListener implements RangeSeekBar.OnRangeSeekBarChangeListener {
    final VideoTrimMusicFragment fragment;

    MusicRangeSeekListener(VideoTrimMusicFragment videoTrimMusicFragment) {
        fragment = videoTrimMusicFragment;
    }

    /**
     * mPresenter must be a VideoTrimMusicPresenter, because each callback casts to it and a
     * different presenter throws ClassCastException.
     */
    @Override
    public final void onRangeSeekStartTouch() {
        Logger.e("TesterLog-Music", "onRangeSeekBarStartTouch");
        ((VideoTrimMusicPresenter)fragment.mPresenter).pauseMusic();
    }

    @Override
    public final void onRangeSeekStopTouch() {
        Logger.e("TesterLog-Music", "onRangeSeekBarStopTouch");
        ((VideoTrimMusicPresenter)fragment.mPresenter).restoreMusicState();
    }

    /**
     * type, left and right go to onCutRangeChanged exactly as received.
     */
    @Override
    public final void onRangeSeekChanged(int type, long left, long right) {
        Logger.e("TesterLog-Music", "changedSeekBarPos = [" + type + "], minValue = [" + left + "], maxValue = [" + right + "]");
        ((VideoTrimMusicPresenter)fragment.mPresenter).onCutRangeChanged(type, left, right);
    }
}
