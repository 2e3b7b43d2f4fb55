/*
 * Sends canvas events under category VideoEdit or ImageEdit with action Canvas, passing the
 * caller's text as the label without createMessage.
 */
package com.jalralin.instashot.ga;

import com.jalralin.dialog.AnalyticsTracker;

public final class CanvasAnalytics extends BaseAnalytics {
    public static void logVideoCanvas(String message) {
        AnalyticsTracker.trackEventCategory(context, "VideoEdit", "Canvas", message);
    }

    public static void logImageCanvas(String message) {
        AnalyticsTracker.trackEventCategory(context, "ImageEdit", "Canvas", message);
    }

}
