/*
 * A Callable that resets and then releases one MediaPlayer and returns true. Its owner field is
 * stored but not read here.
 */
package com.jalralin.instashot.common;

import android.media.MediaPlayer;

import java.util.concurrent.Callable;

final class PlayerReleaseTask implements Callable {
    final AudioPlayer owner;
    final MediaPlayer player;

    PlayerReleaseTask(AudioPlayer task, MediaPlayer mediaPlayer) {
        owner = task;
        player = mediaPlayer;
    }

    @Override
    public final Object call() throws Exception {
        player.reset();
        player.release();
        return true;
    }
}
