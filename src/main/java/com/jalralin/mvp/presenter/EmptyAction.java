package com.jalralin.mvp.presenter;

/**
 * Calling a() has no effect.
 */
final class EmptyAction implements a.b.d.a_2 {
    final VideoEditPresenter presenter;

    EmptyAction(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void a() throws Exception {
    }
}
