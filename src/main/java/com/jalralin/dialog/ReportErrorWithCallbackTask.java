/*
 * Runnable with the same display-and-track flow as ErrorReportTask, except that the report dialog
 * receives the caller's DialogOptions instead of null. After showing the dialog it tracks its
 * category and then logs an alert with the error code's name, the message and Build.MODEL.
 */
package com.jalralin.dialog;

import android.app.Activity;
import android.os.Build;

final class ReportErrorWithCallbackTask implements Runnable {
    final Activity activity;
    final DialogFactory.DialogOptions callback;
    final int errorCode;
    final String message;
    final boolean showReportButton;

    ReportErrorWithCallbackTask(Activity activity2, String str, int i, DialogFactory.DialogOptions dialogOptions) {
        // Set to true here, so run shows the report dialog with the given options and tracks the
        // "report" category.
        this.showReportButton = true;
        this.activity = activity2;
        this.message = str;
        this.errorCode = i;
        this.callback = dialogOptions;
    }

    public final void run() {
        if (this.showReportButton) {
            DialogFactory.showReportErrorDialog(this.activity, this.message, this.errorCode, this.callback);
            AnalyticsTracker.trackEventCategory(this.activity, "ErrorDialog", "report", "");
        } else {
            DialogFactory.showGeneralErrorDialog(this.activity, this.message, this.errorCode);
            AnalyticsTracker.trackEventCategory(this.activity, "ErrorDialog", "general", "");
        }
        AnalyticsTracker.trackEventAlert(this.activity, AppUtils.getErrorCodeName(this.errorCode), this.message, Build.MODEL);
    }
}
