/*
 * Seek bar listener that turns user drags into speed changes on VideoAdFragment and refreshes its
 * controls after each change and again when the drag ends.
 */
package com.jalralin.instashot.fragment.video;

import android.widget.SeekBar;

class SpeedSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final VideoAdFragment fragment;

    SpeedSeekBarListener(VideoAdFragment videoAdFragment) {
        this.fragment = videoAdFragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Only user-driven changes apply. Progress set from code (fromUser false) does not call
        // updateVideoSpeed.
        if (z) {
            this.fragment.updateVideoSpeed(i);
            this.fragment.updateControls();
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Controls refresh again on release, even if the progress did not change.
        this.fragment.updateControls();
    }
}
