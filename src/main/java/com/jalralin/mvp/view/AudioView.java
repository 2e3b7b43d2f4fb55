package com.jalralin.mvp.view;

import com.jalralin.instashot.common.MediaClip;
import com.jalralin.mvp.presenter.AudioPresenter;

/**
 * This binds ResourceView to AudioPresenter. Volume and speed are floats, and fade duration is an
 * int.
 */
public interface AudioView extends ResourceView<AudioPresenter> {
    void setAudioName(final String title);

    void setSpeed(final float speed);

    void setFadeDuration(final int duration);

    void setVolume(final float volume);
    void setAudioTime(final long time);

    void showAudioClip(MediaClip mediaClip);

    void setAudioLocked(final boolean locked);

    void setAudioSelected(final boolean selected);
}
