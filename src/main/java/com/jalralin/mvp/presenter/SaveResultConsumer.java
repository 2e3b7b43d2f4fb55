package com.jalralin.mvp.presenter;

import com.jalralin.dialog.ReportLogger;
import com.jalralin.instashot.app.VideoServicePrefs;

/**
 * Clears the stored service pid for every result code, success or not, before handing it on.
 */
final class SaveResultConsumer implements a.b.d.d {
    final VideoEditPresenter presenter;

    SaveResultConsumer(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void a(Object result) throws Exception {
        Integer resultCode = (Integer) result;
        VideoServicePrefs.clearServicePid(presenter.context);
        ReportLogger.appendLog("VideoEditActivity::saveVideo result:" + resultCode);
        presenter.handleSaveResult(resultCode);
    }
}
