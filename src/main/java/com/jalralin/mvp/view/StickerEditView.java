/*
 * Adds float start and end positions and a toggle for a duration warning to MediaView's setters.
 */
package com.jalralin.mvp.view;

import com.jalralin.mvp.presenter.VideoTrimPresenter;

/**
 * This binds MediaView to VideoTrimPresenter.
 */
public interface StickerEditView extends MediaView<VideoTrimPresenter> {
    void setStartProgress(float percent);

    void setEndProgress(float percent);

    void setDurationWarning(boolean show);
}
