/*
 * Reports the stages of an audio save as analytics events under the SaveAudio category, using the
 * shared context from StatsBase. Start, success, failure and cancel go through
 * ConfigStore.logSaveEvent, and the exit message goes through ConfigStore.logEvent. The
 * longer-than-video case is sent through both.
 */
package com.jalralin.instashot.videoengine.analytics;

import com.jalralin.baseutils.utils.ConfigStore;

public final class AudioSaveLogger extends StatsBase {

    public static void logSaveAudioStart() {
        ConfigStore.logSaveEvent(context, "SaveAudio", "Start", "");
    }

    /**
     * The save mode id is sent as a decimal string in the event's value.
     */
    public static void logSaveAudioSuccess(int saveModeId) {
        ConfigStore.logSaveEvent(context, "SaveAudio", "Success", Integer.toString(saveModeId));
    }

    public static void logSaveAudioFailed(int saveModeId) {
        ConfigStore.logSaveEvent(context, "SaveAudio", "Failed", Integer.toString(saveModeId));
    }

    public static void logSaveAudioCancelled() {
        ConfigStore.logSaveEvent(context, "SaveAudio", "Cancelled", "");
    }

    public static void logTakeLongerThanVideo() {
        ConfigStore.logSaveEvent(context, "SaveAudio", "TakeLongerThanVideo", "");
        ConfigStore.logEvent(context, "SaveAudio", "TakeLongerThanVideo", "");
    }

    public static void logSaveAudioExitProgram(String message) {
        ConfigStore.logEvent(context, "SaveAudio", "SaveAudioExitProgram", message);
    }
}
