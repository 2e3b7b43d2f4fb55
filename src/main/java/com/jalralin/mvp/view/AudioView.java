/*
 * Declares setters that show an audio clip's name, speed, fade duration, volume, time and trim
 * range, flags for locked, selected, idle and trim-bar states, a too-short warning, and per-index
 * clip refresh and removal; loading, playback and canvas calls come through ClipView.
 */
package com.jalralin.mvp.view;

import android.support.v7.app.AppCompatActivity;

import com.jalralin.instashot.common.MediaClip;
import com.jalralin.mvp.presenter.VideoGalleryPreviewPresenter;

/**
 * This binds ResourceView to VideoGalleryPreviewPresenter. Volume and speed are floats, and fade
 * duration is an int.
 */
public interface AudioView extends ResourceView<VideoGalleryPreviewPresenter> {
    void setAudioName(final String title);

    void setSpeed(final float speed);

    void setFadeDuration(final int duration);

    void setVolume(final float volume);
    void setAudioTime(final long time);

    void showAudioClip(MediaClip mediaClip);

    void setAudioLocked(final boolean locked);

    void setAudioSelected(final boolean selected);

    void setIdleState(boolean idle);

    void setTrimBarEnabled(boolean enabled);

    void setStartProgress(float percent);

    void setEndProgress(float percent);

    void setCutDuration(long duration);

    void setProgressText(String text);

    void showTooShortWarning(boolean show);

    /**
     * Declares its own host activity getter, since this interface does not extend BaseView.
     */
    AppCompatActivity getHostActivity();

    void refreshClip(int index);

    void showVideoInitFailed(int errorCode);

    void removeClipAt(int index);

    void setMediaClip(MediaClip mediaClip);
}
