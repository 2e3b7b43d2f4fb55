/*
 * Seek bar listener that turns user drags into VideoAdFragment's volume level and refreshes its
 * controls after each change and on release.
 */
package com.jalralin.instashot.fragment.video;

import android.widget.SeekBar;

class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final VideoAdFragment fragment;

    VolumeSeekBarListener(VideoAdFragment videoAdFragment) {
        this.fragment = videoAdFragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        if (z) {
            // Progress is divided by 100 before setVolume, so 75 becomes 0.75. Only user-driven
            // changes reach here.
            this.fragment.volumeController.setVolume(((float) i) / 100.0f);
            this.fragment.updateControls();
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        this.fragment.updateControls();
    }
}
