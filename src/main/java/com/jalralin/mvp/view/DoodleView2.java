/*
 * Adds a float trim position and a flag that enables splitting to MediaView's media setters.
 */
package com.jalralin.mvp.view;

import com.jalralin.mvp.presenter.VideoSplitPresenter;

/**
 * This binds MediaView to VideoSplitPresenter.
 */
public interface DoodleView2 extends MediaView<VideoSplitPresenter> {
    void setTrimProgress(float percent);

    void setSplitEnabled(boolean enabled);
}
