package com.jalralin.instashot.common;

/**
 * Posted by PlayTimerRunnable when a clip that is not the last has played to its end. If the next
 * clip waits prepared on the other player, the players trade places; the next clip stays paused at
 * its start until the video reaches it and calls playAudio.
 */
final class NextMusicRunnable implements Runnable {
    final MusicPlayer player;

    NextMusicRunnable(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        if (player.mPrepareIndex == player.mPlayIndex + 1 && player.mPrepareState == MusicPlayer.STATE_PREPARED) {
            PlayTargetRunnable.switchPlayers(player);
        }
    }
}
