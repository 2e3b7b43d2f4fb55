/*
 * Combines the player's clip-position, seek-state and playback-status listeners into one type.
 */
package com.jalralin.mvp.presenter;

public interface VideoPlaybackCallbacks extends VideoPlayer.ClipPositionListener, VideoPlayer.SeekStateListener, VideoPlayer.PlaybackStatusListener {
}
