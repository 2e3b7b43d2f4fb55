/*
 * Stands alone, tied to no presenter type, and covers a playback widget: its title, int speed,
 * progress, label, start–end range, index and its enabled, visible, selected and locked flags. It
 * gives access to a RenderHost for redraws and reports a Rect for its bounds plus ready and
 * running status.
 */
package com.jalralin.mvp.view;

import android.graphics.Rect;

/**
 * 可播放的视图
 */
public interface PlaybackView {
    void setPlaybackTitle(final String title);

    void setPlaybackSpeed(final int speed);

    void setPlaybackProgress(final int progress);

    void setPlaybackLabel(final String label);

    void setPlaybackRange(final int start, final int end);

    void setPlaybackIndex(final int index);

    void setPlaybackEnabled(final boolean enabled);

    void setPlaybackVisible(final boolean visible);

    void setPlaybackSelected(final boolean selected);

    void setPlaybackLocked(final boolean locked);

    RenderHost getRenderHost();

    void refreshPlayback();

    Rect getPlaybackBounds();

    boolean isPlaybackReady();

    boolean isPlaybackRunning();
}
