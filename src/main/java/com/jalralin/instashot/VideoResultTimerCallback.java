/*
 * Posted task that tells the timer task's activity the save was cancelled, passing false to
 * onSaveCanceled.
 */
package com.jalralin.instashot;

final class VideoResultTimerCallback implements Runnable {
    final VideoResultTimerTask task;

    VideoResultTimerCallback(VideoResultTimerTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.activity.onSaveCanceled(false);
    }
}
