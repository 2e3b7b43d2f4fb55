/*
 * Declares a color chosen by index, its float alpha, visibility, lock and selection flags, and a
 * getter for that index.
 */
package com.jalralin.mvp.view;

import com.jalralin.mvp.presenter.VideoRatioPresenter;

public interface ColorView extends BaseView<VideoRatioPresenter> {

    void setColorAlpha(float alpha);

    void setColor(int index);

    void setColorVisible(boolean visible);

    void setColorLocked(boolean locked);

    void setColorSelected(boolean selected);

    int getColorIndex();
}
