package com.jalralin.mvp.view;

import com.jalralin.instashot.common.AudioClip;
import com.jalralin.mvp.presenter.VideoTrimMusicPresenter;

/**
 * 位置编辑视图
 */
public interface LocationView extends BaseView<VideoTrimMusicPresenter> {
    /**
     * This is bound to VideoTrimMusicPresenter. Clips are AudioClip, and setCutRange takes start
     * and end as doubles.
     */
    void setTimeText(String startLabel, String endLabel);

    void selectMusicItem(int mediaIndex);

    void setCutDuration(long time);

    void setAudioClip(AudioClip clip);
    void hideLocationClip(AudioClip clip);

    void setCutRange(final double start, final double end);

    void updateAudioClipView(AudioClip clip);

    void removeMusicItem(int index);

    void setVolume(int volume);

    void setPlayControlsVisible(boolean visible);
}
