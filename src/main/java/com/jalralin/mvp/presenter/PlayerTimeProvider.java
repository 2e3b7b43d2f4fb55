/*
 * Reports the player's playable range as start 0 and end equal to the timeline's total duration,
 * read on each call.
 */
package com.jalralin.mvp.presenter;

final class PlayerTimeProvider
        implements VideoPlayer.TimeProvider{
    final BaseVideoPresenter2 presenter;

    PlayerTimeProvider(BaseVideoPresenter2 present) {
        presenter = present;
    }

    @Override
    public final long getStartTime() {
        return 0L;
    }

    @Override
    public final long getEndTime() {
        return presenter.timeline.getTotalDuration();
    }
}
