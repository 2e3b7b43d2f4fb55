/*
 * Seek-mode tick that loops clip mPendingIndex. Near the clip's end it restarts the clip from its
 * start; otherwise it updates the fade volume and reposts itself every 33 ms.
 */
package com.jalralin.instashot.common;

final class SeekTimerRunnable implements Runnable {
    final MusicPlayer player;
    SeekTimerRunnable(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        if (player.mPlayingPlayer != null && player.mPlayingPlayer.isPlaying()) {

            int pos = player.mPlayingPlayer.getCurrentPosition();
            int curEndPos = player.mPendingIndex >= 0 && player.mPendingIndex <= player.mMusicItems.size() - 1 ? (int) (player.mMusicItems.get(player.mPendingIndex).endUs/1000L) : 0;
            if (pos >= curEndPos - 20) {
                player.mHandler.removeCallbacks(player.mSeekTimer);
                player.pauseAudio();
                player.seekToCurrentStart();
                // playAudio reposts this runnable in seek mode, so the loop continues.
                player.playAudio();
            } else {
                player.updateVolume(player.mMusicItems.get(player.mPendingIndex));
                player.mHandler.postDelayed(player.mSeekTimer,33L);
            }
        } else {
            player.mHandler.removeCallbacks(player.mSeekTimer);
            // The player has stopped while mState is still PLAY, as when the file itself ended,
            // since onCompletion leaves mState alone. The clip is then restarted.
            if (player.mState == MusicPlayer.STATE_PLAY) {
                player.seekToCurrentStart();
                player.playAudio();
            }
        }
    }
}
