/*
 * Connects the horizontal clips seek bar to the presenter, using the same preview, pause and
 * commit-seek pattern as the audio track. A clip change pauses the player, seeks when the two
 * indices differ, and opens the swap fragment.
 */
package com.jalralin.mvp.presenter;

import com.jalralin.instashot.widget.HorizontalClipsSeekBar;
import com.jalralin.mvp.view.ImportView;

final class ClipsSeekBarListener implements HorizontalClipsSeekBar.SeekListener {
    final VideoEditPresenter presenter;

    ClipsSeekBarListener(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onTimeChanged(int i, long j) {
        presenter.seekToPreview(i, j);
    }

    @Override
    public final void onSeekStart() {
        presenter.pausePlayback();
    }

    @Override
    public final void onTimeSeeked(int i, long j) {
        presenter.seekTo(i, j);
    }

    @Override
    public final void onClipChanged(int i, int i2) {
        if (this.presenter.videoPlayer != null) {
            this.presenter.videoPlayer.pause();
            // Seeks to index i only when the two indices differ; openSwapFragment still runs when
            // videoPlayer is null.
            if (i2 != i) {
                this.presenter.seekToIndex(i);
            }
        }
        this.presenter.openSwapFragment(i);
    }

    @Override
    public final void onScrollingChanged(boolean z) {
        ((ImportView) this.presenter.view).setScrollable(z);
    }
}
