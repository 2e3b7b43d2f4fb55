/*
 * Completion action that clears the loading state, reloads the timeline and then calls
 * videoPlayer.seekTo(0, true, true). The seek comes after loadTimeline so that it acts on the
 * reloaded timeline.
 */
package com.jalralin.mvp.presenter;

import com.jalralin.mvp.view.ImportView;

final class PauseCompleteAction implements io.reactivex.functions.Action {
    final VideoEditPresenter presenter;

    PauseCompleteAction(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() throws Exception {
        ((ImportView) presenter.view).setLoading(false);
        presenter.loadTimeline();
        presenter.videoPlayer.seekTo(0, true, true);
    }
}
