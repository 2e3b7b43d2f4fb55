/*
 * Supplies a playback range covering the whole timeline: the start is fixed at zero and the end is
 * read from the presenter's timeline manager on every call.
 */
package com.jalralin.mvp.presenter;

final class DefaultTrimTimeListener
    implements VideoPlayer.TimeProvider {

    final BaseVideoPresenter presenter;

    DefaultTrimTimeListener(BaseVideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final long getStartTime() {
        return 0;
    }

    @Override
    public final long getEndTime() {
        return presenter.timelineManager.getTotalDuration();
    }
}
