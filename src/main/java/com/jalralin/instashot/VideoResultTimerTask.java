/*
 * Timer task that aborts a save. It cancels its timer so nothing more runs on it, then cancels the
 * save task, deletes any output file, stops the save service, and posts the cancel notice through
 * HandlerUtils.
 */
package com.jalralin.instashot;

import java.util.Timer;
import java.util.TimerTask;

import com.jalralin.baseutils.utils.HandlerUtils;
import com.jalralin.dialog.FileUtils;

final class VideoResultTimerTask extends TimerTask {
    final VideoResultActivity activity;
    final Timer timer;

    VideoResultTimerTask(VideoResultActivity activity, Timer timer) {
        this.activity = activity;
        this.timer = timer;
    }

    @Override
    public final void run() {
        this.timer.cancel();
        this.activity.cancelSaveTask();
        if (this.activity.mOutputPath != null) {
            FileUtils.deleteFile(this.activity.mOutputPath);
        }
        this.activity.stopSaveService();
        HandlerUtils.post(new VideoResultTimerCallback(this));
    }
}
