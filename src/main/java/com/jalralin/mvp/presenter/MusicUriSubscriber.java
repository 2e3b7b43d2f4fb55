package com.jalralin.mvp.presenter;

import a.b.d_2;
import a.b.e_2;

import android.net.Uri;

/**
 * Resolves the URI to a real path through the presenter and emits that path.
 */
final class MusicUriSubscriber implements e_2<String> {
    final VideoEditPresenter presenter;
    final Uri uri;

    MusicUriSubscriber(VideoEditPresenter presenter, Uri uri) {
        this.presenter = presenter;
        this.uri = uri;
    }

    @Override
    public final void a(d_2<String> emitter) throws Exception {
        emitter.a(presenter.queryRealPathFromURI(uri));
    }
}
