/*
 * Contract an activity's view fulfils for its presenter: toggle loading, resize, report the video
 * rect, and check or show fragments by class.
 */
package com.jalralin.mvp.contract;

import android.graphics.Rect;

import com.jalralin.mvp.base.ActivityPresenter;

public interface ActivityView<P extends ActivityPresenter> {
    void setLoading(boolean loading);

    void updateSize(int width, int height);

    Rect getVideoRect();

    boolean isFragmentShown(Class fragmentClass);

    void showFragment(Class fragmentClass);
}
