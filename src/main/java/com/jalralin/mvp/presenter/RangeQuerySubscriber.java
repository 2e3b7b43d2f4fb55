package com.jalralin.mvp.presenter;

import a.b.d_2;
import a.b.e_2;

/**
 * Calls exportVideo synchronously with the fields in constructor order. Its int result is the only
 * value emitted.
 */
final class RangeQuerySubscriber implements e_2<Integer> {
    final VideoEditPresenter presenter;
    final int outPath;
    final int durationMs;
    final int addMusic;
    final int durationUs;

    RangeQuerySubscriber(VideoEditPresenter presenter, int outPath, int durationMs, int addMusic, int durationUs) {
        this.presenter = presenter;
        this.outPath = outPath;
        this.durationMs = durationMs;
        this.addMusic = addMusic;
        this.durationUs = durationUs;
    }

    @Override
    public final void a(d_2<Integer> downstream) throws Exception {
        Integer exportVideo = Integer.valueOf(presenter.exportVideo(outPath, durationMs, addMusic, durationUs));
        downstream.a(exportVideo);
    }
}
