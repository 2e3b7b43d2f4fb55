/*
 * Holds no state. The Context overload sends an analytics event with an empty label; the String
 * overload only writes a log line.
 */
package com.jalralin.dialog;

import android.content.Context;

import com.jalralin.baseutils.utils.Logger;

/**
 * Save-engine events: analytics events in the "SaveVideo" category, and log lines.
 */
public final class EventLogger {
    public static final String EVENT_MUX_WAIT = "MuxWaitAudio";
    public static final String EVENT_MUX_TIMESTAMP_SHORT = "MuxTimestampShort";
    public static final String EVENT_CLIP_LENGTH_MISMATCH = "ClipLengthMismatch";
    public static final String EVENT_AUDIO_SAVE_FAILED = "SaveAudioFailed";

    private EventLogger() {
    }

    public static void logEvent(Context context, String event) {
        // The label is always empty, so only the event name tells events apart.
        AnalyticsTracker.trackEvent(context, "SaveVideo", event, "");
    }

    public static void logEvent(String tag, String message) {
        Logger.log(tag, message);
    }
}
