/*
 * Reports video-processing faults through plain trackEvent, turning each argument into text. Bad
 * sizes are filed under the caller's screen and mux return codes become the action. Two edit-state
 * flags, a missing sdcard mount and a null surface listener are also reported.
 */
package com.jalralin.instashot.ga;

import com.jalralin.dialog.AnalyticsTracker;

public final class VideoErrorAnalytics extends BaseAnalytics {
    public static void logInvalidVideoSize(String screen, long width, long height) {
        // Width and height are joined with an underscore, e.g. 1920 and 1080 give 1920_1080.
        AnalyticsTracker.trackEvent(context, screen, "InvalidVideoSize", "" + width + "_" + height);
    }

    public static void logFFmpegMux(int cmdReturnCode) {
        AnalyticsTracker.trackEvent(context, "FFMpegMux", String.valueOf(cmdReturnCode), "");
    }

    public static void logLostVideoEditState(boolean videoEditState, boolean value) {
        AnalyticsTracker.trackEvent(context, "LostVideoEditState", String.valueOf(videoEditState), String.valueOf(value));
    }

    public static void logSdcardNotMounted() {
        AnalyticsTracker.trackEvent(context, "SdcardError", "SdcardNotMounted", "");
    }

    public static void logSurfaceListenerNull() {
        AnalyticsTracker.trackEvent(context, "MediaClipError", "SurfaceFrameAvailableListenerIsNull", "");
    }
}
