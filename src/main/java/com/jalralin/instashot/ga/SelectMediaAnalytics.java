/*
 * Sends two alerts under category Main, SelectPhotoForVideo and SelectVideoForPhoto, each with an
 * empty label.
 */
package com.jalralin.instashot.ga;

import com.jalralin.dialog.AnalyticsTracker;

public final class SelectMediaAnalytics extends BaseAnalytics {
    public static void logSelectPhotoForVideo() {
        AnalyticsTracker.trackEventAlert(context, "Main", "SelectPhotoForVideo", "");
    }

    public static void logSelectVideoForPhoto() {
        AnalyticsTracker.trackEventAlert(context, "Main", "SelectVideoForPhoto", "");
    }
}
