/*
 * Declares an int shape index setter and a text setter for a duration label.
 */
package com.jalralin.mvp.view;

import com.jalralin.mvp.presenter.VideoSpeedPresenter;

/**
 * This binds BaseView to VideoSpeedPresenter.
 */
public interface ShapeView extends BaseView<VideoSpeedPresenter> {
    void setShapeIndex(int item);

    void setDurationText(String text);
}
