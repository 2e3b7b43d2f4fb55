/*
 * Player prepared listener created per activity through the static factory; once the player has
 * prepared, it passes the activity and player to MainActivity's static helper.
 */
package com.jalralin.instashot;

import android.media.MediaPlayer;

final class MainPreparedListener implements MediaPlayer.OnPreparedListener {
    private final MainActivity activity;

    private MainPreparedListener(MainActivity activity) {
        this.activity = activity;
    }

    public static MediaPlayer.OnPreparedListener create(MainActivity activity) {
        return new MainPreparedListener(activity);
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        MainActivity.access$2300(this.activity, mediaPlayer);
    }
}
