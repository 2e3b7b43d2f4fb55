package com.jalralin.mvp.presenter;

import com.jalralin.mvp.view.ImportView;

/**
 * Completion step that hides the import progress. The view must be an ImportView.
 */
final class HideProgressAction implements a.b.d.a_2 {
    final VideoEditPresenter presenter;

    HideProgressAction(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void a() throws Exception {
        ((ImportView) presenter.view).showProgress(false);
    }
}
