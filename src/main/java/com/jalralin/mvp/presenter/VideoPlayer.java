/*
 * Player contract a presenter drives: transport (play, pause, seeks by position or clip index),
 * clip list edits, listener registration and an attached music player. BaseVideoPresenter2
 * registers itself through onPrepared2, addStatusListener and addClipPositionListener. It also
 * bounds playback with a TimeProvider.
 */
package com.jalralin.mvp.presenter;

import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.common.MusicPlayer;
import java.util.List;

/**
 * 视频播放器
 */

public interface VideoPlayer extends MediaClip.FrameListener {

    public void play();

    public void playRange(int clipIndex, long startPosition, long durationUs);

    /**
     * In BaseVideoPresenter2, a call with seek false is repeated 500 ms later with both flags
     * true. Music follows only when both flags are true.
     */
    public void seekTo(long position, boolean seek, boolean scrubbing);

    public void seekToClip(int index);

    public void pause();

    public void reset();

    public void setPlaybackMode(int mode);

    public void setSpeed(float speed);

    public void setClipSpeed(int index, float speed);

    public void startPlayer();

    public boolean isReady();

    public boolean isPlaying2();

    public boolean isLooping();

    public boolean isSeeking();

    public MediaClip getCurrentClipObject();

    public int getPlayState();

    public void setClipRange(int start, int end);

    public long getCurrentPosition2();

    public void removeClip(MediaClip mediaClip);

    public void moveClip(MediaClip mediaClip, int index);

    public boolean insertClips(List<MediaClip> clips, int index);

    public void setCurrentClip(MediaClip mediaClip, int type);

    /**
     * Takes the seek-state listener, and BaseVideoPresenter2 passes itself here.
     */
    public void onPrepared2(SeekStateListener callback);

    public void addStatusListener(PlaybackStatusListener statusListener);

    public void addClipPositionListener(ClipPositionListener listener);

    public void setOutputSize(int width, int height);

    /**
     * releaseSync passes null here after releasing the music player.
     */
    public void setTimelineListener(MusicPlayer timelineListener);

    public void setTimeProvider(TimeProvider timeProvider);

    public MusicPlayer getTimelineListener();

    public void setPlayMode(int mode);

    public void refresh();

    public void clearCache();

    public void releasePlayer();

    /**
     * BaseVideoPresenter2 supplies start 0 and end equal to the timeline's total duration.
     */
    public interface TimeProvider {
        public abstract long getStartTime();

        public abstract long getEndTime();
    }

    public interface ClipPositionListener {
        public abstract void onClipPosition(MediaClip mediaClip, long currentPosition);
    }

    public interface SeekStateListener {
        public abstract void onPlaybackState(int oldState, int newState);
    }

    public interface PlaybackStatusListener {
        public abstract void onPlaybackStatus(int status, int percent, int status2, int totalCount);
    }
}
