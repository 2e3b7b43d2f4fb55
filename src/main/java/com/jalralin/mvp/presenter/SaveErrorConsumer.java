/*
 * Error handler that logs the stack trace and hides loading. It then splits by type: a
 * ProcessingException passes its error code to onSaveFailed, while any other throwable goes to
 * CrashReporter and its message to SaveAnalytics.
 */
package com.jalralin.mvp.presenter;

import com.jalralin.baseutils.utils.CrashReporter;
import com.jalralin.baseutils.utils.Logger;
import com.jalralin.dialog.AppUtils;
import com.jalralin.instashot.ProcessingException;
import com.jalralin.instashot.ga.SaveAnalytics;
import com.jalralin.mvp.view.ImportView;

final class SaveErrorConsumer implements io.reactivex.functions.Consumer {
    final VideoEditPresenter presenter;

    SaveErrorConsumer(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object e) throws Exception {
        Throwable throwable = (Throwable) e;
        Logger.error("VideoEditPresenter", AppUtils.stackTraceToString(throwable));
        ((ImportView) presenter.view).setLoading(false);
        if (throwable instanceof ProcessingException) {
            presenter.onSaveFailed(((ProcessingException) throwable).getErrorCode());
        } else {
            CrashReporter.report(presenter.context, throwable, false, false);
            SaveAnalytics.logFailedToJumpToResultPage(throwable.getMessage());
        }
        // Runs for both error kinds, so the timeline is reloaded and the player reset to 0 after
        // any failure, matching PauseCompleteAction.
        presenter.loadTimeline();
        presenter.videoPlayer.seekTo(0, true, true);
    }
}
