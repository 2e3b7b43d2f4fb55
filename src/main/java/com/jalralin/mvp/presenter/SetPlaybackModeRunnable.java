/*
 * Delayed task that sets VideoImportPresenter's player playback mode to a stored index; cancelEdit
 * posts it while the player is seeking.
 */
package com.jalralin.mvp.presenter;

final class SetPlaybackModeRunnable implements Runnable {

    private final VideoImportPresenter presenter;
    private final int index;

    SetPlaybackModeRunnable(VideoImportPresenter presenter, int index) {
        this.presenter = presenter;
        this.index = index;
    }

    @Override
    public void run() {
        presenter.videoPlayer.setPlaybackMode(index);
    }
}
