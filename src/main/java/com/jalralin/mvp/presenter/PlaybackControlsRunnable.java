/*
 * Delayed check posted after seeks. If the presenter's player is still seeking, it turns the
 * view's highlight and enabled state on.
 */
package com.jalralin.mvp.presenter;

import com.jalralin.mvp.view.TimelineView;

final class PlaybackControlsRunnable implements Runnable {
    final BaseVideoPresenter2 presenter;

    PlaybackControlsRunnable(BaseVideoPresenter2 present) {
        presenter = present;
    }

    @Override
    public final void run() {
        if (presenter.videoPlayer.isSeeking()) {
            ((TimelineView) presenter.view).setHighlighted(true);
            ((TimelineView) presenter.view).setEnabled(true);
        }
    }
}
