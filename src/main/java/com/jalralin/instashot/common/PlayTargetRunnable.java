package com.jalralin.instashot.common;

import android.media.MediaPlayer;

/**
 * Posted by PlayTimerRunnable when the clip that should play is the one waiting, prepared at its
 * start, on the other player: the two players trade places and the new clip plays.
 */
final class PlayTargetRunnable implements Runnable {
    final MusicPlayer player;

    PlayTargetRunnable(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        if (player.mTargetIndex == player.mPrepareIndex && player.mPrepareState == MusicPlayer.STATE_PREPARED) {
            switchPlayers(player);
            player.playAudio();
        }
    }

    /**
     * The preparing player becomes the playing one and the freed player loads the clip after it,
     * so even clips stay on mPlayerA and odd ones on mPlayerB.
     */
    static void switchPlayers(MusicPlayer player) {
        MediaPlayer prepared = player.mPreparingPlayer;
        player.mPreparingPlayer = player.mPlayingPlayer;
        player.mPlayingPlayer = prepared;
        player.mPlayIndex = player.mPrepareIndex;
        player.mPrepareState = MusicPlayer.STATE_NONE;
        player.setState(MusicPlayer.STATE_PREPARED);

        int following = player.mPlayIndex + 1;
        if (following > player.mMusicItems.size() - 1) {
            return;
        }
        try {
            player.mPreparingPlayer.reset();
            player.mPreparingPlayer.setDataSource(player.getPath(following));
            player.mPreparingPlayer.prepareAsync();
            player.mPrepareIndex = following;
            player.mPrepareState = MusicPlayer.STATE_PREPARING;
        } catch (Exception e) {
            e.printStackTrace();
            player.mPrepareState = MusicPlayer.STATE_ERROR;
        }
    }
}
