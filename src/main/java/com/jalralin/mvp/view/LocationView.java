package com.jalralin.mvp.view;

import com.jalralin.instashot.common.AudioClip;
import com.jalralin.mvp.presenter.VideoTrimMusicPresenter;

/**
 * 位置编辑视图
 */
public interface LocationView extends BaseView<VideoTrimMusicPresenter> {
    /**
     * This is bound to VideoTrimMusicPresenter. Clips are AudioClip, and setLocation takes start
     * and end as doubles.
     */
    void setLocationLabels(String startLabel, String endLabel);

    void setLocationIndex(int mediaIndex);

    void setLocationTime(long time);

    void showLocationClip(AudioClip clip);
    void hideLocationClip(AudioClip clip);

    void setLocation(final double start, final double end);
}
