package com.jalralin.mvp.view;

import com.jalralin.mvp.presenter.VideoSplitPresenter;

/**
 * This binds MediaView to VideoSplitPresenter and adds no methods.
 */
public interface DoodleView2 extends MediaView<VideoSplitPresenter> {

}
