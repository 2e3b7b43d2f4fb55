/*
 * Observable source that emits, on subscription, the local path the edit presenter resolves for a
 * music Uri; it emits once and never completes.
 */
package com.jalralin.mvp.presenter;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import android.net.Uri;

final class MusicUriSubscriber implements ObservableOnSubscribe<String> {
    final VideoEditPresenter presenter;
    final Uri uri;

    MusicUriSubscriber(VideoEditPresenter presenter, Uri uri) {
        this.presenter = presenter;
        this.uri = uri;
    }

    @Override
    public final void subscribe(ObservableEmitter<String> emitter) throws Exception {
        // A null path becomes a NullPointerException error downstream, since RxJava 2 rejects null
        // items.
        emitter.onNext(presenter.uriToLocalPath(uri));
    }
}
