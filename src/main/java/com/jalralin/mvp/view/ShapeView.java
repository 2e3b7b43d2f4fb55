package com.jalralin.mvp.view;

import com.jalralin.mvp.presenter.VideoSpeedPresenter;

/**
 * This binds BaseView to VideoSpeedPresenter and adds only setShapeIndex.
 */
public interface ShapeView extends BaseView<VideoSpeedPresenter> {
    void setShapeIndex(int item);
}
