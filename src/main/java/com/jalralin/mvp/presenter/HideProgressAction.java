/*
 * RxJava action that hides the loading progress on the edit presenter's view, which it casts to
 * ImportView, so the view must implement that interface.
 */
package com.jalralin.mvp.presenter;

import com.jalralin.mvp.view.ImportView;

final class HideProgressAction implements io.reactivex.functions.Action {
    final VideoEditPresenter presenter;

    HideProgressAction(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() throws Exception {
        ((ImportView) presenter.view).showLoadingProgress(false);
    }
}
