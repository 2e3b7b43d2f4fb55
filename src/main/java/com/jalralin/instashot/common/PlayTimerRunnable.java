/*
 * Normal-mode playback tick, posted on the player's handler every 33 ms while a clip plays. Each
 * run does one of three things: it hands over to the prepared target clip; it stops at the clip
 * end and either moves on or completes; or it updates the fade volume and reposts itself. When the
 * player is not playing, the chain ends.
 */
package com.jalralin.instashot.common;

import com.jalralin.baseutils.utils.Logger;

final class PlayTimerRunnable implements Runnable {

    final
    MusicPlayer player;

    PlayTimerRunnable(MusicPlayer musicPlayer) {
        player = musicPlayer;
    }

    public final void run() {
        // Handover happens for a later target that the preparing player already holds, e.g.
        // playing 1, target 2, clip 2 prepared. The current clip is paused and the switch is
        // posted.
        if (player.mTargetIndex > player.mPlayIndex && player.mTargetIndex == player.mPrepareIndex && player.mPrepareState == MusicPlayer.STATE_PREPARED) {
            player.pauseAudio();
            Logger.e("MusicPlayer", "mPlayingTimer playTargetMusic");
            player.mHandler.post(player.mPlayTargetRunnable);
            return;
        } else if (player.mPlayingPlayer != null && player.mPlayingPlayer.isPlaying()) {

            int pos = player.mPlayingPlayer.getCurrentPosition();
            // End of the current clip in milliseconds, or 0 when the index is out of range.
            int curEndPos = player.mPlayIndex >= 0 && player.mPlayIndex <= player.mMusicItems.size()
                - 1 ? (int) (player.mMusicItems.get(player.mPlayIndex).endUs/1000L) : 0;

            // Stops 20 ms before the clip's endUs, converted from µs to ms. Example: endUs
            // 8,000,000 µs stops at 7980 ms. The last clip sets COMPLETE, which playAudio will not
            // restart.
            if (pos >= curEndPos - 20) {
                player.pauseAudio();
                Logger.e("MusicPlayer", "mPlayingTimer mCurPlayingMusic play complete");

                if (player.mPlayIndex == player.mMusicItems.size() - 1) {
                    player.setState(MusicPlayer.STATE_COMPLETE);
                    Logger.e("MusicPlayer", "mPlayingTimer complete all music");
                } else {
                    player.mHandler.post(player.mNextMusicRunnable);
                }
                return;
            }

            player.updateVolume(player.mMusicItems.get(player.mPlayIndex));
            // A 33 ms delay gives about 30 volume updates per second.
            player.mHandler.postDelayed(player.mPlayTimer,33L);
            return;
        }
        player.mHandler.removeCallbacks(player.mPlayTimer);
    }
}
