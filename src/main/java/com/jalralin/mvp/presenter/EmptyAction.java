/*
 * Fills an Rx Action slot with a no-op; the presenter reference is stored but not read in this
 * class.
 */
package com.jalralin.mvp.presenter;

/**
 * Calling run() has no effect.
 */
final class EmptyAction implements io.reactivex.functions.Action {
    final VideoEditPresenter presenter;

    EmptyAction(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() throws Exception {
    }
}
