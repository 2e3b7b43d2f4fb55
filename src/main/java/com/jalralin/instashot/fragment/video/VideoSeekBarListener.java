/*
 * Seek bar listener that seeks VideoAdFragment's video to the dragged position and refreshes its
 * controls after each user change and when the drag ends.
 */
package com.jalralin.instashot.fragment.video;

import android.widget.SeekBar;

class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final VideoAdFragment fragment;

    VideoSeekBarListener(VideoAdFragment videoAdFragment) {
        this.fragment = videoAdFragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Only user drags seek. Progress updated from code during playback does not loop back into
        // seekTo.
        if (z) {
            this.fragment.seekTo(i);
            this.fragment.updateControls();
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // The controls are refreshed on release even if no progress change arrived.
        this.fragment.updateControls();
    }
}
