/*
 * Logs video-preview events through ConfigStore rather than AnalyticsTracker, all under category
 * VideoPreview: load start, failure and success, plus taps on close, replay, play toggle and
 * control-layout toggle. Every label goes through createMessage, and durations are turned into
 * decimal text first.
 */
package com.jalralin.instashot.ga;

import com.jalralin.baseutils.utils.ConfigStore;

public final class PreviewAnalytics extends BaseAnalytics {
    public static void logLoadStarted() {
        ConfigStore.logEvent(context, "VideoPreview", "LoadStarted", createMessage(""));
    }

    /**
     * The duration becomes plain digits before createMessage, e.g. 1500 becomes "1500"; its unit
     * is whatever the caller measured.
     */
    public static void logLoadFailed(long duration) {
        ConfigStore.logEvent(context, "VideoPreview", "LoadFailed", createMessage(String.valueOf(duration)));
    }

    public static void logLoadSuccess(long duration) {
        ConfigStore.logEvent(context, "VideoPreview", "LoadSuccess", createMessage(String.valueOf(duration)));
    }

    public static void logClickClosePreview() {
        ConfigStore.logEvent(context, "VideoPreview", "ClickClosePreview", createMessage(""));
    }

    public static void logClickReplay() {
        ConfigStore.logEvent(context, "VideoPreview", "ClickReplay", createMessage(""));
    }

    public static void logClickTogglePlay() {
        ConfigStore.logEvent(context, "VideoPreview", "ClickTogglePlay", createMessage(""));
    }

    public static void logClickToggleCtrlLayout() {
        ConfigStore.logEvent(context, "VideoPreview", "ClickToggleCtrlLayout", createMessage(""));
    }

    /**
     * This is the only call here that uses logDetailedEvent instead of logEvent.
     */
    public static void logInitPreviewVideoInfo(String videoInfo) {
        ConfigStore.logDetailedEvent(context, "VideoPreview", "InitVideoInfo", createMessage(videoInfo));
    }
}
