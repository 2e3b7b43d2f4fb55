package com.jalralin.mvp.presenter;

/**
 * Passes the throwable to handleLoadError. Any other type fails the cast.
 */
final class ErrorConsumer implements a.b.d.d {
    final VideoEditPresenter presenter;

    ErrorConsumer(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void a(Object e) throws Exception {
        Throwable throwable = (Throwable) e;
        presenter.handleLoadError(throwable);
    }
}
