/*
 * Error callback for an Rx chain that casts the received object to Throwable and passes it to
 * presenter.handleLoadError. A non-Throwable value throws ClassCastException from accept.
 */
package com.jalralin.mvp.presenter;

final class ErrorConsumer implements io.reactivex.functions.Consumer {
    final VideoEditPresenter presenter;

    ErrorConsumer(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object e) throws Exception {
        Throwable throwable = (Throwable) e;
        presenter.handleLoadError(throwable);
    }
}
