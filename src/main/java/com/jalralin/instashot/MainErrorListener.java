/*
 * Player error listener created per activity through the static factory; it returns the result of
 * MainActivity's static helper for the error codes, and that result is the player's handled flag.
 */
package com.jalralin.instashot;

import android.media.MediaPlayer;

final class MainErrorListener implements MediaPlayer.OnErrorListener {
    private final MainActivity activity;

    private MainErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    public static MediaPlayer.OnErrorListener create(MainActivity activity) {
        return new MainErrorListener(activity);
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        return MainActivity.access$2600(this.activity, what, extra);
    }
}
