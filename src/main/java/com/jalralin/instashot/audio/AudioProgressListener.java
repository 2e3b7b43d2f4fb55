/*
 * Receives progress from the video editor during an audio save and writes each value to the debug
 * log, with no other effect.
 */
package com.jalralin.instashot.audio;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.instashot.videoengine.VideoEditor;

final class AudioProgressListener implements VideoEditor.ProgressCallback {

    final SaveAudioTask task;

    AudioProgressListener(SaveAudioTask task) {
        this.task = task;
    }

    @Override
    public final void onProgress(float progress) {
        Logger.debug("AudioSaver", "SaveAudioProgress=" + progress);
    }
}
