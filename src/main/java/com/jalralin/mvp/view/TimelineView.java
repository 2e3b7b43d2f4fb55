/*
 * Serves as the root contract over ActivityView for BaseVideoPresenter2 presenters: a title and
 * display flags, a clip list edited by index (add, remove, replace, select, move, set time),
 * messages and progress, locking and scrolling, playback queries and adding an audio track from an
 * AddAudioTrackEvent.
 */
package com.jalralin.mvp.view;

import java.util.List;

import com.jalralin.instashot.common.AudioClip;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.track.clip.AddAudioTrackEvent;
import com.jalralin.mvp.contract.ActivityView;
import com.jalralin.mvp.presenter.BaseVideoPresenter2;

public interface TimelineView<P extends BaseVideoPresenter2> extends ActivityView<P> {
    void setTitle(String title);

    void setScrollable(final boolean scrollable);

    void setVisible(final boolean visible);

    void setEnabled(final boolean enabled);

    void setHighlighted(final boolean highlighted);

    void refresh();

    /**
     * The whole list is given as AudioClip items, while addClip and setClipAt take MediaClip, so
     * bulk and single-clip updates use different clip types.
     */
    void setClips(final List<AudioClip> clipList);

    void addClip(final MediaClip baseClip);

    void removeClip(final int index);

    void setClipAt(final int index, final MediaClip clip);

    void selectClip(final int index);

    void clearSelection();

    void moveClip(final int oldIndex, final int newIndex);

    void setClipTime(final int index, final long time);

    void showMessage(final String message);

    void showProgress();

    void hideProgress();

    void setLocked(final boolean locked);

    void scrollTo(final int value);

    boolean isPlaying();

    /**
     * Duration here is an int, while ClipTrimView and ImportView pass durations as longs.
     */
    void setDuration(int duration);

    int getCurrentPosition();

    void addAudioTrack(AddAudioTrackEvent event);
}
