/*
 * Self-rescheduling tick on the main-looper handler. While a position listener and a current clip
 * exist and playState is 5, it reads the player position, applies the trim-window check, reports
 * the position and posts itself again 33 ms later. onFrameReady starts the loop.
 */
package com.jalralin.mvp.presenter;

final class PositionUpdateTask implements Runnable {
    private final VideoPlayerPresenter presenter;

    private PositionUpdateTask(VideoPlayerPresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(VideoPlayerPresenter presenter) {
        return new PositionUpdateTask(presenter);
    }

    @Override
    public final void run() {
        if ((presenter.positionListener != null) && (presenter.currentClip != null) && (presenter.playState == 5)) {
            long currentPosition2 = presenter.getCurrentPosition2();
            presenter.updateTrimState(currentPosition2);
            presenter.positionListener.onClipPosition(presenter.currentClip, currentPosition2);
            presenter.handler.postDelayed(presenter.positionUpdater, 33);
        }
    }
}
