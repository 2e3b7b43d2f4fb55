/*
 * Log callback for the player that hands each level and message to a static helper, always with 6
 * as its first argument, and returns that helper's result.
 */
package com.jalralin.instashot.audio;

final class ErrorLogListener implements tv.danmaku.ijk.media.player.IMediaPlayer.a_2 {
    final EncodeTask owner;

    ErrorLogListener(EncodeTask decodeTask) {
        owner = decodeTask;
    }

    @Override
    public final int a(String logLevel, String message) {
        return tv.danmaku.ijk.media.player.a.a_2.a(6, logLevel, message);
    }
}
