/*
 * Forwards a throwable to AnalyticsTracker.trackException under the fixed description
 * ReportErrException, with the last argument false.
 */
package com.jalralin.instashot.ga;

import com.jalralin.dialog.AnalyticsTracker;

public final class ErrorAnalytics extends BaseAnalytics {
    public static void logException(Throwable message) {
        AnalyticsTracker.trackException(context, "ReportErrException", message, false);
    }

}
