/*
 * Deferred step posted by VideoRatioPresenter after it shifts a clip's rotation. It puts the saved
 * rotation back, rebuilds the clip's matrix, refreshes the player and clears mIsRestoring so that
 * another shift can start.
 */
package com.jalralin.mvp.presenter;

final class RatioRestoreRunnable implements Runnable {
    private final VideoRatioPresenter presenter;
    private final int position;

    private RatioRestoreRunnable(VideoRatioPresenter presenter, int position) {
        this.presenter = presenter;
        this.position = position;
    }

    public static Runnable create(VideoRatioPresenter presenter, int position) {
        return new RatioRestoreRunnable(presenter, position);
    }

    @Override
    public void run() {
        presenter.mMediaClip.setRotation(position);
        presenter.mMediaClip.updateMatrix();
        presenter.playerHost.refresh();
        presenter.mIsRestoring = false;
    }
}
