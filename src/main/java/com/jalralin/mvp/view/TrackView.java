/*
 * Adds a refresh and a hide call to ClipView's clip-screen setters.
 */
package com.jalralin.mvp.view;

import com.jalralin.mvp.presenter.VideoGalleryPresenter;

/**
 * 轨道视图
 */
public interface TrackView extends ClipView<VideoGalleryPresenter> {
    void refreshTrack();

    void hideTrack();
}
