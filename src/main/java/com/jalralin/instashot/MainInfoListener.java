/*
 * Player info listener created per activity; it forwards only the info code to MainActivity's
 * static helper, drops the extra value, and returns that helper's result.
 */
package com.jalralin.instashot;

import android.media.MediaPlayer;

final class MainInfoListener implements MediaPlayer.OnInfoListener {
    private final MainActivity activity;

    private MainInfoListener(MainActivity activity) {
        this.activity = activity;
    }

    public static MediaPlayer.OnInfoListener create(MainActivity activity) {
        return new MainInfoListener(activity);
    }

    @Override
    public final boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        return MainActivity.access$2400(this.activity, what);
    }
}
