/*
 * Records the progress of a hardware video save and clip-level save problems as analytics events,
 * using the shared StatsBase context.
 */
package com.jalralin.instashot.videoengine.analytics;

import com.jalralin.baseutils.utils.ConfigStore;

public final class VideoSaveLogger extends StatsBase {

    /**
     * Sends the start to both the video-save and the general save streams, plus a separate
     * VideoSaveStart event.
     */
    public static void logVideoSaveStart() {
        ConfigStore.logVideoSaveEvent(context, "VideoSaveHW", "Start", "");
        ConfigStore.logSaveEvent(context, "VideoSaveHW", "Start", "");
        ConfigStore.logVideoSaveEvent(context, "VideoSaveStart", "HWStart", "");
    }

    public static void logVideoSaveFailedReason() {
        ConfigStore.logVideoSaveEvent(context, "VideoSaveHW", "SaveFailedReason", "ContinueSaving");
        ConfigStore.logSaveEvent(context, "VideoSaveHW", "SaveFailedReason", "ContinueSaving");
    }

    /**
     * The clip index is sent as a decimal string so reports show which clip the event concerns.
     */
    public static void logSaveVideoClipNotFinished(int videoIndex) {
        ConfigStore.logEvent(context, "SaveVideo", "SaveVideoClipNotFinished", Integer.toString(videoIndex));
    }

    public static void logRetryDoesNotWork(int videoIndex) {
        ConfigStore.logEvent(context, "SaveVideo", "RetryDoesnotWork", Integer.toString(videoIndex));
    }
}
