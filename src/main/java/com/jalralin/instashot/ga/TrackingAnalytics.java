/*
 * Records screen names: logStart goes through trackScreenWithLog and logEventRaw through
 * trackScreenOnly. logScreenOut appends _Out to the name, so Main becomes Main_Out.
 */
package com.jalralin.instashot.ga;

import com.jalralin.dialog.AnalyticsTracker;

public final class TrackingAnalytics extends BaseAnalytics {
    public static void logStart(String screen) {
        AnalyticsTracker.trackScreenWithLog(context, screen);
    }

    public static void logEventRaw(String screen) {
        AnalyticsTracker.trackScreenOnly(context, screen);
    }

    public static void logScreenOut(String screen) {
        AnalyticsTracker.trackScreenOnly(context, screen + "_Out");
    }

}
