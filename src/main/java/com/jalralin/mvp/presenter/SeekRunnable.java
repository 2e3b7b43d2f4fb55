/*
 * Pushes a fixed time to the view through setDurationMs when run. Because the time is captured at
 * construction, a posted instance shows the value it was created with.
 */
package com.jalralin.mvp.presenter;

import com.jalralin.mvp.view.ImportView;

final class SeekRunnable implements Runnable {
    final VideoEditPresenter presenter;
    final long time;

    SeekRunnable(VideoEditPresenter presenter, long time) {
        this.presenter = presenter;
        this.time = time;
    }

    @Override
    public final void run() {
        ((ImportView) presenter.view).setDurationMs(time);
    }
}
