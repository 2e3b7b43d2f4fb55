/*
 * Sends analytics events about video encoding and muxing through ConfigStore.logEvent. Each event
 * has a fixed name and up to two string values. Numeric arguments, such as the mux strategy and
 * the audio or video delay, are converted to decimal strings before sending.
 */
package com.jalralin.instashot.videoengine.analytics;

import com.jalralin.baseutils.utils.ConfigStore;

public final class VideoEncodeLogger extends StatsBase {

    public static void logHwSave(String reason1, String reason2) {
        ConfigStore.logEvent(context, "HWSave", reason1, reason2);
    }

    /**
     * The strategy becomes the first value and the failure reason the second.
     */
    public static void logMuxNativeFailed(int strategy, String reason) {
        ConfigStore.logEvent(context, "MuxNativeFailed", String.valueOf(strategy), reason);
    }

    public static void logMuxNativeFailed2(int strategy) {
        ConfigStore.logEvent(context, "MuxNativeFailed2", String.valueOf(strategy), "");
    }

    public static void logFfmpegMux() {
        ConfigStore.logEvent(context, "FFMpegMux", "100", "");
    }

    public static void logVideoInfoFailed(String message) {
        ConfigStore.logEvent(context, "getVideoInfoFailed", message, "");
    }

    public static void logSoftwareEncoderUsed() {
        ConfigStore.logEvent(context, "UseSoftwareEncoder", "", "");
    }

    /**
     * Audio and video delays share the OriginalVideo event and are told apart by its second
     * argument.
     */
    public static void logAudioDelay(int delay) {
        ConfigStore.logEvent(context, "OriginalVideo", "AudioDelay", String.valueOf(delay));
    }

    public static void logVideoDelay(int delay) {
        ConfigStore.logEvent(context, "OriginalVideo", "VideoDelay", String.valueOf(delay));
    }
}
