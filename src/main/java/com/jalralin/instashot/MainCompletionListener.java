/*
 * Stateless playback completion listener shared as a single instance; it holds no activity and
 * passes the finished player to a static MainActivity helper.
 */
package com.jalralin.instashot;

import android.media.MediaPlayer;

final class MainCompletionListener implements MediaPlayer.OnCompletionListener {
    private static final MainCompletionListener instance = new MainCompletionListener();

    private MainCompletionListener() {
    }

    public static MediaPlayer.OnCompletionListener getInstance() {
        return instance;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        MainActivity.access$2500(mediaPlayer);
    }
}
