/*
 * Handles the No button of the cancel-saving dialog: it logs the tap to the debug log, the report
 * log and analytics under the VideoResultActivity category, then closes the dialog without acting
 * on the save itself.
 */
package com.jalralin.instashot;

import android.view.View;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.dialog.ReportLogger;
import com.jalralin.dialog.AnalyticsTracker;

final class VideoResultCancelSaveClickListener implements View.OnClickListener {
    final VideoResultActivity activity;

    VideoResultCancelSaveClickListener(VideoResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Logger.e("TesterLog-Result Page", "点击NO");
        ReportLogger.appendLog("VideoResultActivity:CancelSavingDlg_NO");
        AnalyticsTracker.trackEventCategory(this.activity, "VideoResultActivity", "CancelSavingDlg", "BtnNo");
        this.activity.mCancelSavingDialog.dismiss();
    }
}
