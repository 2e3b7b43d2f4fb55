/*
 * Logs two ImportVideo events, the failure dialog shown and its OK click, each with createMessage
 * of an empty string as label.
 */
package com.jalralin.instashot.ga;

import com.jalralin.dialog.AnalyticsTracker;

public final class ImportAnalytics extends BaseAnalytics {
    public static void logShowImportFailedDialog() {
        AnalyticsTracker.trackEventCategory(context, "ImportVideo", "ShowImportFailedDlg", createMessage(""));
    }

    public static void logClickOk() {
        AnalyticsTracker.trackEventCategory(context, "ImportVideo", "ClickButtonOk", createMessage(""));
    }
}
