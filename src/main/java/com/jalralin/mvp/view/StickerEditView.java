package com.jalralin.mvp.view;

import com.jalralin.mvp.presenter.VideoTrimPresenter;

/**
 * This binds MediaView to VideoTrimPresenter and adds no methods.
 */
public interface StickerEditView extends MediaView<VideoTrimPresenter> {

}
