/*
 * RxJava error handler for a music download: logs the throwable, records a failed cloud-music
 * selection event and shows the localized open-music-failed hint as the view's file name.
 */
package com.jalralin.mvp.presenter;

import videoeditor.videomaker.editorvideoforfriends.R;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.dialog.AnalyticsTracker;
import com.jalralin.mvp.view.ImportView;

final class MusicErrorConsumer implements io.reactivex.functions.Consumer {
    final VideoEditPresenter presenter;

    MusicErrorConsumer(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object rawObject) throws Exception {
        // The item must be a Throwable; any other object throws ClassCastException here.
        Throwable throwable = (Throwable) rawObject;
        Logger.logError("VideoEditPresenter",
                "Download music failed", throwable);
        AnalyticsTracker.trackEventAlert(
                presenter.context, "SelectMusicResult", "Failed", "CloudMusic");
        ((ImportView) presenter.view).setFileName(
                presenter.context.getResources().getString(R.string.open_music_failed_hint));
    }
}
