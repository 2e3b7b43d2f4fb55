/*
 * Runs on the registry's thread. If audio is not yet saved, it builds an ffmpeg command from the
 * registry's project, runs it through the shared video editor and records the outcome. A positive
 * result sets the saved flag and logs success. Zero or negative logs failure with the negated
 * code, and any exception is printed and counted as a failed save.
 */
package com.jalralin.instashot.audio;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.dialog.EventLogger;
import com.jalralin.instashot.app.EncodeProgressStore;
import com.jalralin.instashot.encode.FfmpegCommandBuilder;
import com.jalralin.instashot.videoengine.analytics.AudioSaveLogger;

final class SaveAudioTask implements Runnable {

    final EncodeWorkerRegistry registry;

    SaveAudioTask(EncodeWorkerRegistry registry) {
        this.registry = registry;
    }

    @Override
    public final void run() {
        try {
            // Checked again because the flag may have been set after the thread was started.
            if (!EncodeProgressStore.isAudioSaved(registry.context)) {
                long startTime = System.currentTimeMillis();
                AudioSaveLogger.logSaveAudioStart();
                String command = new FfmpegCommandBuilder(registry.project).buildCommand();
                Logger.e("AudioSaver", "command=" + command);
                int result = registry.videoEditor.execute(
                        registry.project.durationUs, command,
                        new AudioProgressListener(this));
                if (result > 0) {
                    EncodeProgressStore.setAudioSaved(registry.context, true);
                }
                if (result <= 0) {
                    AudioSaveLogger.logSaveAudioFailed(-result);
                    EventLogger.logEvent(registry.context, EventLogger.EVENT_AUDIO_SAVE_FAILED);
                } else {
                    // The logged figure is ten times the ratio of save time to media length. For
                    // example, 5000 ms for a 10,000,000 µs project gives 5000*10000/10000000 = 5.
                    AudioSaveLogger.logSaveAudioSuccess(
                            (int) ((System.currentTimeMillis() - startTime) * 10000L /
                                    registry.project.durationUs));
                }
            }
        } catch (Exception e) {
            // Exceptions print here and are logged as a failed save.
            e.printStackTrace();
            EventLogger.logEvent(registry.context, EventLogger.EVENT_AUDIO_SAVE_FAILED);
        }
    }
}
