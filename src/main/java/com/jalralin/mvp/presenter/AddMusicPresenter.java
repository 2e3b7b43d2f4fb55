/*
 * Presenter that pauses video when back is handled and sets the view to loading after the base
 * release. Its onCreate returns true without running the base setup. Both overrides return false
 * whatever the base returned.
 */
package com.jalralin.mvp.presenter;

import android.content.Intent;
import android.os.Bundle;
import com.jalralin.mvp.view.ThumbnailView;

public final class AddMusicPresenter
        extends BaseVideoPresenter2<ThumbnailView> {
    @Override
    public final String getTag() {
        return "VideoAddMusicPresenter";
    }

    @Override
    public final boolean onCreate(Intent intent, Bundle args, Bundle savedInstanceState) {
        return true;
    }

    @Override
    public final boolean isBlockingBack() {
        super.isBlockingBack();

        // Only the video is paused here, not the music player, unlike pauseAll.
        videoPlayer.pause();
        return false;
    }

    @Override
    public final boolean release() {
        super.release();

        view.setLoading(true);

        return false;
    }

}
