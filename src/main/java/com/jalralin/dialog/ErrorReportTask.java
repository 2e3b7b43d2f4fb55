/*
 * Runnable that shows an error dialog and records analytics for it. With showReportButton true it
 * opens the report dialog with no options and tracks category "report"; otherwise it opens the
 * general dialog and tracks "general". It then always logs an alert with the code's name, the
 * message and Build.MODEL.
 */
package com.jalralin.dialog;

import android.app.Activity;
import android.os.Build;

final class ErrorReportTask implements Runnable {
    final Activity activity;
    final int errorCode;
    final String message;
    final boolean showReportButton;

    ErrorReportTask(boolean z, Activity activity2, String str, int i) {
        this.showReportButton = z;
        this.activity = activity2;
        this.message = str;
        this.errorCode = i;
    }

    public final void run() {
        if (this.showReportButton) {
            DialogFactory.showReportErrorDialog(this.activity, this.message, this.errorCode, null);
            AnalyticsTracker.trackEventCategory(this.activity, "ErrorDialog", "report", "");
        } else {
            DialogFactory.showGeneralErrorDialog(this.activity, this.message, this.errorCode);
            AnalyticsTracker.trackEventCategory(this.activity, "ErrorDialog", "general", "");
        }
        AnalyticsTracker.trackEventAlert(this.activity, AppUtils.getErrorCodeName(this.errorCode), this.message, Build.MODEL);
    }
}
