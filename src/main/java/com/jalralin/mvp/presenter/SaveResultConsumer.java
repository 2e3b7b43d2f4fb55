/*
 * Receives an Integer result, clears the stored service pid, appends the result to the report log
 * and forwards it to onSaveResult. A non-Integer value fails the cast before any of these steps.
 */
package com.jalralin.mvp.presenter;

import com.jalralin.dialog.ReportLogger;
import com.jalralin.instashot.app.VideoServicePrefs;

final class SaveResultConsumer implements io.reactivex.functions.Consumer {
    final VideoEditPresenter presenter;

    SaveResultConsumer(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object result) throws Exception {
        Integer resultCode = (Integer) result;
        VideoServicePrefs.clearServicePid(presenter.context);
        ReportLogger.appendLog("VideoEditActivity::saveVideo result:" + resultCode);
        presenter.onSaveResult(resultCode);
    }
}
