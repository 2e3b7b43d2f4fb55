/*
 * Declares updates for a trim screen: a label, the total and cut durations, the start and end
 * positions, the trim index, the edited clip and enabled and hint flags, plus notices after a clip
 * is removed, a trim is applied or the list changes. It also returns the clip being edited and a
 * Context.
 */
package com.jalralin.mvp.view;

import android.content.Context;

import com.jalralin.instashot.common.MediaClip;
import com.jalralin.mvp.presenter.VideoImportPresenter;

/**
 * This binds BaseView to VideoImportPresenter. Start and end progress are floats, and durations are
 * longs.
 */
public interface ClipTrimView extends BaseView<VideoImportPresenter> {
    void setTrimLabel(String label);

    void setTotalDuration(final long time);

    void setCutDuration(final long time);

    void setStartProgress(final float percent);

    void setEndProgress(final float percent);

    void setTrimIndex(final int index);

    void setMediaClip(MediaClip clip);

    void setTrimEnabled(boolean enabled);

    void setShortClipHint(boolean visible);

    MediaClip getEditingClip();

    Context getHostContext();

    void onClipRemoved(int index);

    void onTrimApplied();

    void refreshClipList();

}
