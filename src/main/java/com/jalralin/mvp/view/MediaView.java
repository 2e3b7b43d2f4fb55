/*
 * Extends BaseView with setters for a media item's title, time (with or without a speed), scale,
 * rotation, path, index, volume and visibility, plus showing a clip and refreshing one by index;
 * the presenter stays generic so that sub-views bind their own.
 */
package com.jalralin.mvp.view;

import com.jalralin.instashot.common.MediaClip;
import com.jalralin.mvp.presenter.BaseVideoPresenter2;

public interface MediaView<P extends BaseVideoPresenter2> extends BaseView<P> {
    void setMediaTitle(String title);
    void setMediaTimeScaled(long position, float speed);

    void setMediaTime(long position);

    void setMediaScale(float scale);

    void setMediaRotation(float rotation);

    void setMediaPath(String path);

    void showMediaClip(MediaClip clip);

    void setMediaIndex(int index);

    void setMediaVolume(float volume);

    void setMediaVisible(boolean visible);

    void updateClip(int index);
}
