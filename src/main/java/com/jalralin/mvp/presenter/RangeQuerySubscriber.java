package com.jalralin.mvp.presenter;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Calls exportVideo synchronously with the fields in constructor order. Its int result is the only
 * value emitted, then the save's completion rebuilds the editor (PauseCompleteAction).
 */
final class RangeQuerySubscriber implements ObservableOnSubscribe<Integer> {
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
    public final void subscribe(ObservableEmitter<Integer> downstream) throws Exception {
        Integer exportVideo = Integer.valueOf(presenter.exportVideo(outPath, durationMs, addMusic, durationUs));
        downstream.onNext(exportVideo);
        downstream.onComplete();
    }
}
