/*
 * Declares the shared state setters for clip screens (loading, saving, int progress, control
 * visibility, position, playing flag and canvas size), a call to show a MediaClip, and a boolean
 * isValid query, all on top of SimpleView.
 */
package com.jalralin.mvp.view;

import com.jalralin.instashot.common.MediaClip;
import com.jalralin.mvp.contract.SimpleView;
import com.jalralin.mvp.presenter.BaseVideoPresenter;

/**
 * clip view base interface
 */
public interface ClipView<P extends BaseVideoPresenter> extends SimpleView<P> {
    void setLoading(final boolean loading);

    void setSaving(final boolean saving);

    void setProgress(final int progress);

    void setControlsVisible(final boolean visible);

    void showTime(final int position);

    void showClip(final MediaClip clip);

    void setPlaying(final boolean playing);

    /**
     * Takes the canvas width first, then the height.
     */
    void setCanvasSize(final int width, final int height);

    boolean isValid();
}
