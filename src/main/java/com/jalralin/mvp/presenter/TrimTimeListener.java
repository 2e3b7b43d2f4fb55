/*
 * Gives the video player a playback range built from the trim presenter's clip offset and the
 * shared static trim state, read fresh on every call so slider moves take effect without
 * registering again.
 */
package com.jalralin.mvp.presenter;

final class TrimTimeListener
    implements VideoPlayer.TimeProvider {

    final VideoTrimBasePresenter presenter;

    TrimTimeListener(VideoTrimBasePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final long getStartTime() {    // 播放范围的起始时间
        // In trim mode the start moves past the clip start by how far the left handle sits beyond
        // splitLeftTime; in split mode it is the clip start.
        return VideoTrimBasePresenter.currentMode == VideoTrimBasePresenter.MODE_TRIM
            ? presenter.clipStartTime + VideoTrimBasePresenter.trimStartTime - VideoTrimBasePresenter.splitLeftTime
            : presenter.clipStartTime;
    }

    @Override
    public final long getEndTime() {    //  时间轴的结束时间
        return presenter.getCurrentPosition();
    }
}
