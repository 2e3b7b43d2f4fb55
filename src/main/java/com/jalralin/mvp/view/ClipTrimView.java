package com.jalralin.mvp.view;

import com.jalralin.instashot.common.MediaClip;
import com.jalralin.mvp.presenter.ClipTrimPresenter;

/**
 * This binds BaseView to ClipTrimPresenter. Trim start and end are floats, and time and duration
 * are longs.
 */
public interface ClipTrimView extends BaseView<ClipTrimPresenter> {
    void setTrimLabel(String label);

    void setTrimTime(final long time);

    void setTrimDuration(final long time);

    void setTrimStart(final float percent);

    void setTrimEnd(final float percent);

    void setTrimIndex(final int index);

    void showTrimClip(MediaClip clip);

    void setTrimEnabled(boolean enabled);

    void setTrimVisible(boolean visible);

}
