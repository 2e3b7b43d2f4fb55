/*
 * Sends facts about the video being edited. Codecs, file extension, and original, imported and
 * saved durations go through trackEventCategory with the caller's string unchanged. The initial
 * video info is the only one wrapped by createMessage and sent as an alert.
 */
package com.jalralin.instashot.ga;

import com.jalralin.dialog.AnalyticsTracker;

public final class VideoInfoAnalytics extends BaseAnalytics {
    public static void logInitVideoInfo(String videoInfo) {
        AnalyticsTracker.trackEventAlert(context, "VideoEdit", "initVideoInfo", createMessage(videoInfo));
    }

    public static void logSavedVideoDuration(String duration) {
        AnalyticsTracker.trackEventCategory(context, "VideoEdit", "SavedVideoDuration", duration);
    }

    public static void logVideoFileExtension(String category, String action) {
        // The caller's category and action become the second and third strings, after the fixed
        // VideoFileExtension.
        AnalyticsTracker.trackEventCategory(context, "VideoFileExtension", category, action);
    }

    public static void logVideoCodec(String videoCodec) {
        AnalyticsTracker.trackEventCategory(context, "VideoEdit", "VideoCodec", videoCodec);
    }

    public static void logAudioCodec(String audioCodec) {
        AnalyticsTracker.trackEventCategory(context, "VideoEdit", "AudioCodec", audioCodec);
    }

    public static void logOriginalVideoDuration(String duration) {
        AnalyticsTracker.trackEventCategory(context, "VideoEdit", "OriginalVideoDuration", duration);
    }

    public static void logImportedVideoDuration(String duration) {
        AnalyticsTracker.trackEventCategory(context, "VideoEdit", "ImportedVideoDuration", duration);
    }
}
