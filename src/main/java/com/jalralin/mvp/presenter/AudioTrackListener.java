/*
 * Routes gestures from the audio track view to the presenter. Seek progress previews a position
 * and seek start pauses. Seek end and scroll both commit a seek by clip index and time, and a
 * drag-state change toggles whether the view can scroll. Tapping a music item pauses playback and
 * requests the trim fragment through the default EventBus, but only when that fragment is not
 * already shown.
 */
package com.jalralin.mvp.presenter;

import android.os.Bundle;

import com.jalralin.baseutils.utils.BundleBuilder;
import com.jalralin.dialog.EventBusManager;
import com.jalralin.model.FragmentInfo;
import com.jalralin.instashot.fragment.video.VideoTrimMusicFragment;
import com.jalralin.instashot.track.ui.AudioTrackView;
import com.jalralin.mvp.view.ImportView;

import org.greenrobot.eventbus.EventBus;

final class AudioTrackListener implements AudioTrackView.AudioTrackCallback {
    final VideoEditPresenter presenter;

    AudioTrackListener(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSeekProgress(int i, long j) {
        presenter.seekToPreview(i, j);
    }

    @Override
    public final void onSeekStart() {
        presenter.pausePlayback();
    }

    @Override
    public final void onSeekEnd(int i, long j) {
        presenter.seekTo(i, j);
    }

    @Override
    public final void onMusicSelected(int i) {
        // When the trim fragment is already shown, the tap is ignored entirely: no pause, no event
        // and no change to updateSuppressed.
        if (!((ImportView) this.presenter.view).isFragmentShown(VideoTrimMusicFragment.class)) {
            this.presenter.videoPlayer.pause();
            ((ImportView) this.presenter.view).showCancel();
            // The callback index is one higher than the index handed to the trim fragment; 3
            // becomes 2, and 0 becomes -1, which posts nothing. The player is still paused and
            // updateSuppressed is still cleared.
            i--;
            if (i != -1) {
                Bundle build = BundleBuilder.newBuilder().putInt("Key.Selected.Music.Index", i).build();
                EventBusManager.getInstance();
                EventBus.getDefault().post(new FragmentInfo(VideoTrimMusicFragment.class, build, Boolean.valueOf(true), (byte) 0));
            }
            this.presenter.updateSuppressed = false;
        }
    }

    @Override
    public final void onTouchUp() {
        ((ImportView) this.presenter.view).showCancel();
        // Pauses only when the player reports state 5; any other state is left running as is.
        if (this.presenter.videoPlayer.getPlayState() == 5) {
            this.presenter.videoPlayer.pause();
        }
    }

    @Override
    public final void onScroll(int i, long j) {
        this.presenter.seekTo(i, j);
    }

    @Override
    public final void onDragStateChanged(boolean z) {
        ((ImportView) this.presenter.view).setScrollable(z);
    }
}
