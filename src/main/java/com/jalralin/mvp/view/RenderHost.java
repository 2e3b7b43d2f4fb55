/*
 * Pairs access to a VideoPlayer with redraw requests; VideoView implements it.
 */
package com.jalralin.mvp.view;

import com.jalralin.mvp.presenter.VideoPlayer;

/**
 * 表示一个有数据提供的视频渲染主机
 */
public interface RenderHost {
    VideoPlayer getPresenter();
    void requestRender();

    /**
     * Same as requestRender.
     */
    void refresh();
}
