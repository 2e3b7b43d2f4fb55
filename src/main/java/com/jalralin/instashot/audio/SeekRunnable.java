/*
 * A deferred seek that IjkVideoUpdater stores when seekTo is called before preparation; run()
 * makes the same player call that seekTo makes directly, with the stored time.
 */
package com.jalralin.instashot.audio;

final class SeekRunnable implements Runnable {
    final long seekTime;
    final IjkVideoUpdater owner;

    SeekRunnable(IjkVideoUpdater videoUpdater, long msec) {
        this.owner = videoUpdater;
        this.seekTime = msec;
    }

    @Override
    public final void run() {
        owner.mediaPlayer.a(seekTime, -1, 1, 1, 0);
    }
}
