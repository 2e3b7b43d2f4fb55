/*
 * Plays the selected audio clips in order, each trimmed to its own start and end in microseconds.
 * It uses two MediaPlayer instances: one plays the current clip while the other prepares the next,
 * so the switch needs no load time. Timer runnables posted on mHandler drive playback: they poll
 * the position every 33 ms to apply fades, stop at the clip end and hand over to the next clip. A
 * seek mode instead loops a single clip on player A, prepared synchronously. initPlayer must run
 * before playback or seeking, releasePlayer frees both players, and each state change goes to the
 * optional StateListener.
 */
package com.jalralin.instashot.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.dialog.AnalyticsTracker;
import com.jalralin.dialog.ReportLogger;

import java.util.List;

@SuppressLint("NewApi")
public class MusicPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener
        , MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {
    /**
     * State codes for mState and mPrepareState. pauseAudio compares them with >=, so the numeric
     * order matters: PREPARED, PAUSED, PLAY and COMPLETE all rank above NONE and PREPARING.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_NONE = 0;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_PREPARED = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAY = 5;
    public static final int STATE_COMPLETE = 6;

    /**
     * MODE_NORMAL chains clips across both players. MODE_SEEK is entered by setDataSourceByIndex
     * and loops one clip on player A.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_SEEK = 1;

    private Context mContext;
    private final AudioClipManager mMusicStore;
    /**
     * Players A and B own the native resources. mPlayingPlayer and mPreparingPlayer only point at
     * them and swap roles according to the clip index.
     */
    MediaPlayer mPlayerA, mPlayerB;
    MediaPlayer mPlayingPlayer, mPreparingPlayer;

    /**
     * The clip looped in seek mode; SeekTimerRunnable reads its end time. It is -1 after
     * exitSeekMode.
     */
    int mPendingIndex;
    /**
     * Millisecond offset into the clip. The next onPrepared of the playing player applies it and
     * then clears it.
     */
    private int mSeekOffset;
    private StateListener listener;

    /**
     * mState follows the playing player and is reported to the listener. mPrepareState follows
     * only the preparing player.
     */
    int mState = STATE_NONE;
    int mPrepareState = STATE_NONE;
    private int mTempState = STATE_NONE;
    private long mTimestamp = 0;
    private int mMode = MODE_NORMAL;

    List<AudioClip> mMusicItems;
    /**
     * Indexes into mMusicItems: the clip loaded in the preparing player, the clip playing, and the
     * clip PlayTimerRunnable jumps to once it is prepared. -1 means none.
     */
    int mPrepareIndex = -1;
    int mPlayIndex = -1;
    int mTargetIndex = -1;
    private Bundle mBundle;
    private float mVolume = 1.0f;
    private boolean mMuted;

    /**
     * Created without a Looper argument, so it binds to the thread that builds this player, and
     * every timer runnable runs on that thread.
     */
    Handler mHandler = new Handler();

    public MusicPlayer(Context context) {
        mContext = context;
        mBundle = new Bundle();
        mMusicStore = AudioClipManager.getInstance(mContext.getApplicationContext());
        mMusicItems = mMusicStore.getSelectedClips();
    }

    private void attachListeners(MediaPlayer player) {
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnInfoListener(this);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // In seek mode this callback does nothing; setDataSourceByIndex seeks on its own after its
        // synchronous prepare.
        if (isSeekMode()) {
            return;
        }
        if (mediaPlayer == mPlayingPlayer) {
            setState(STATE_PREPARED);
            try {
                Logger.e("MusicPlayer", "onPrepared: mPlayingMediaPlayer  playIndex" + mPlayIndex + " seekTo =" + getStartPosition(mPlayIndex) + "-" + mSeekOffset);
                // seekTo takes milliseconds. Example: startUs 2,500,000 µs with offset 300 gives
                // seekTo(2800).
                mPlayingPlayer.seekTo(getStartPosition(mPlayIndex) + mSeekOffset);
                mSeekOffset = 0;

                // In normal mode, once the playing clip is ready, the next clip is loaded into the
                // other player. Example: with three clips and mPrepareIndex 0, it becomes 1 and
                // clip 1 starts preparing. With one clip it becomes 1, exceeds the last index 0,
                // and is stepped back, so nothing is loaded.
                if (mMode == MODE_NORMAL) {
                    mPrepareIndex++;
                    if (mPrepareIndex > mMusicItems.size() - 1) {
                        mPrepareIndex--;
                        Logger.e("MusicPlayer", "onPrepared: prepare all music");
                        return;
                    }
                    mPreparingPlayer.setDataSource(getPath(mPrepareIndex));
                    mPreparingPlayer.prepareAsync();
                }

            } catch (Exception e) {
                e.printStackTrace();
                setState(STATE_ERROR);
            }
        } else {
            // The preparing player is ready, so it is parked at its clip's start for
            // PlayTimerRunnable to switch to.
            Logger.e("MusicPlayer", "OnPrepared: mPrepareMediaPlayer PlayerIndex" + mPlayIndex + " PrepareIndex" + mPrepareIndex);
            mPrepareState = STATE_PREPARED;
            mPreparingPlayer.seekTo(getStartPosition(mPrepareIndex));
        }
    }

    /**
     * Returns the clip's source path, or null for an index outside the list, such as -1.
     */
    final String getPath(int index) {
        return index >= 0 && index <= mMusicItems.size() - 1 ? mMusicItems.get(index).sourcePath : null;
    }

    /**
     * Converts the clip's startUs to milliseconds for seekTo, e.g. 2,500,000 gives 2500. It
     * returns 0 for an out-of-range index, such as the -1 set by exitSeekMode.
     */
    private int getStartPosition(int index) {
        return index >= 0 && index <= mMusicItems.size() - 1 ? (int) (mMusicItems.get(index).startUs/1000L) : 0;
    }

    /**
     * Clip ends are found by the timers polling the position, so nothing is done here and mState
     * stays as it was.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        Logger.e("MusicPlayer", "onError" + i + " " + i1);
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
        return false;
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
    }

    /**
     * Releases any previous pair first, so it can be called again to start over. A plays and B
     * prepares until setDataSourceByIndexAsync chooses by index.
     */
    public final void initPlayer() {
        Logger.e("MusicPlayer", "initPlayer");
        ReportLogger.appendLog("MusicPlayer:initPlayer");
        releasePlayer();
        try {
            setState(STATE_NONE);
            mPrepareState = STATE_NONE;
            mPlayerA = new MediaPlayer();
            mPlayerB = new MediaPlayer();
            mPlayingPlayer = mPlayerA;
            mPreparingPlayer = mPlayerB;
            attachListeners(mPlayerA);
            attachListeners(mPlayerB);
        } catch (Exception ex) {
            ex.printStackTrace();
            setState(STATE_ERROR);
            mPrepareState = STATE_ERROR;
        }
    }

    /**
     * Starts an asynchronous load of one clip. onPrepared finishes the work by seeking to the clip
     * start plus mSeekOffset. Any exception sets STATE_ERROR.
     */
    private void setDataSourceByIndexAsync(int musicIndex) {
        try {
            Logger.e("MusicPlayer", "setDataSourceByIndexAsync musicIndex = [" + musicIndex + "]");
            if (mMode == MODE_NORMAL) {
                mPlayIndex = musicIndex;
                mPrepareIndex = musicIndex;
                mTargetIndex = musicIndex;

                mPlayingPlayer.reset();
                mPreparingPlayer.reset();
                mPrepareState = STATE_NONE;
                // Clip i always plays on player i % 2. For example, index 3 plays on B while
                // onPrepared loads clip 4 into A.
                if (musicIndex % 2 == 0) {
                    mPlayingPlayer = mPlayerA;
                    mPreparingPlayer = mPlayerB;
                } else {
                    mPlayingPlayer = mPlayerB;
                    mPreparingPlayer = mPlayerA;
                }
                mPlayingPlayer.setDataSource(getPath(mPlayIndex));
                mPlayingPlayer.prepareAsync();
                setState(STATE_PREPARING);
            } else {
                // Seek mode resets and loads only player A; B is left as it is.
                mPlayIndex = musicIndex;
                mTargetIndex = musicIndex;
                mPlayingPlayer = mPlayerA;
                mPlayingPlayer.reset();
                mPlayingPlayer.setDataSource(getPath(mPlayIndex));
                mPlayingPlayer.prepareAsync();
                setState(STATE_PREPARING);
            }
        } catch (Exception e) {
            e.printStackTrace();
            setState(STATE_ERROR);
        }
    }

    /**
     * Computes a gain from 0 to 1 from the position inside the clip. When music.looping is set,
     * the gain fades in over the first min(1 s, duration). When music.muted is set, it fades out
     * over the last min(1 s, remaining). The gain is then scaled by music.volume, and mMuted
     * overrides everything with silence.
     */
    void updateVolume(AudioClip music) {
        if (mPlayingPlayer != null) {
            long allVolumeDurationUs = music.durationUs;
            // getCurrentPosition is in milliseconds, so it is multiplied by 1000 before
            // subtracting startUs.
            long offsetInMediaUs = (mPlayingPlayer.getCurrentPosition() * 1000L) - music.startUs;

            float fadeInProgressTimeUs = 0;
            float fadeOutProgressTimeUs = 0;
            if (music.looping) {
                fadeInProgressTimeUs = Math.min(1000000L, allVolumeDurationUs);
            }
            if (music.muted) {
                fadeOutProgressTimeUs = Math.min(1000000L, allVolumeDurationUs - fadeInProgressTimeUs);
            }

            // Example: durationUs 5,000,000 with both flags gives 1,000,000 µs ramps. At offset
            // 500,000 the gain is 0.5. At 2,000,000 the fade-in line gives 2, which is clamped to
            // 1. At 4,500,000 the fade-out line gives -4.5 + 5 = 0.5.
            float volumeScale = fadeInProgressTimeUs != 0 ? 1f / fadeInProgressTimeUs * offsetInMediaUs : 0f;
            if (fadeOutProgressTimeUs != 0 && offsetInMediaUs > fadeInProgressTimeUs) {
                volumeScale = (-1f / fadeOutProgressTimeUs * offsetInMediaUs)
                        + ((float) allVolumeDurationUs / fadeOutProgressTimeUs);
            }

            if (fadeInProgressTimeUs <= 0 && fadeOutProgressTimeUs <= 0) {
                volumeScale = 1f;
            }

            // Clamping also covers positions before startUs, where the offset is negative.
            if (volumeScale < 0f) {
                volumeScale = 0f;
            } else if (volumeScale > 1f) {
                volumeScale = 1f;
            }

            if (mMuted)
                mPlayingPlayer.setVolume(0,0);
            else
                mPlayingPlayer.setVolume(volumeScale * music.volume, volumeScale * music.volume);

        }
    }

    /**
     * Does nothing while already playing or after STATE_COMPLETE; a later load sets a new state
     * and allows it again. Removing the callback before posting keeps only one timer chain
     * running.
     */
    public final void playAudio() {
        if (mPlayingPlayer != null && (!mPlayingPlayer.isPlaying()) && mState != STATE_COMPLETE) {
            ReportLogger.appendLog("MusicPlayer:playAudio");
            Logger.e("MusicPlayer", "playAudio play");
            if (mMode == MODE_NORMAL) {
                mHandler.removeCallbacks(mPlayTimer);
                mPlayingPlayer.start();
                mHandler.post(mPlayTimer);
            } else if (mMode == MODE_SEEK) {
                mHandler.removeCallbacks(mSeekTimer);
                mPlayingPlayer.start();
                mHandler.post(mSeekTimer);
            }
            setState(STATE_PLAY);
        }
    }

    /**
     * Pauses only a player that is playing and at least prepared. If MediaPlayer throws
     * IllegalStateException, the state becomes STATE_ERROR.
     */
    public final void pauseAudio() {
        try {
            if (mState >= STATE_PREPARED && mPlayingPlayer != null && mPlayingPlayer.isPlaying()) {
                mPlayingPlayer.pause();
                ReportLogger.appendLog("MusicPlayer:pauseAudio");
                Logger.e("MusicPlayer", "pauseAudio pause");
                setState(STATE_PAUSED);
            }
        } catch (IllegalStateException e) {
            Logger.e("MusicPlayer", "pauseAudio error");
            e.printStackTrace();
            setState(STATE_ERROR);
        }
    }

    /**
     * Removing every handler callback first stops the timers before the players they poll are
     * released. Afterwards initPlayer is needed before any other use.
     */
    public final void releasePlayer() {
        ReportLogger.appendLog("MusicPlayer:releasePlayer");
        mHandler.removeCallbacksAndMessages(null);
        setState(STATE_NONE);
        mPrepareState = STATE_NONE;
        try {
            if (mPlayerA != null) {
                mPlayerA.release();
                mPlayerA = null;
            }
            if (mPlayerB != null) {
                mPlayerB.release();
                mPlayerB = null;
            }
            mPlayingPlayer = null;
            mPreparingPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns both players to the idle state but keeps them. Each needs a new data source before
     * it can play.
     */
    public final void resetPlayers() {
        setState(STATE_NONE);
        mPrepareState = STATE_NONE;
        if (mPlayerA != null) {
            mPlayerA.reset();
        }
        if (mPlayerB != null) {
            mPlayerB.reset();
        }
    }

    public final boolean isPlaying() {
        return mPlayingPlayer != null && mPlayingPlayer.isPlaying();
    }

    /**
     * Asks the clip store which clip and offset a position belongs to; seekByVideoInfo reads the
     * result.
     */
    public final int[] getPositionInfo(long playerPosition) {
        return mMusicStore.locateClip(playerPosition);
    }

    /**
     * True when the first slot is 1, the case in which seekByVideoInfo seeks inside clip info[2].
     */
    public static boolean isEmptyInfo(int[] info) {
        return info[0] == 1;
    }

    /**
     * info[2] is a clip index and info[3] a millisecond offset into it. When info[0] is 0, the
     * next clip, info[2] + 1, is loaded from its start and false is returned. Otherwise the result
     * is true. If that clip is already loaded and at least prepared, it seeks in place: start 2000
     * ms plus 1500 gives seekTo(3500). If not, the offset is kept for onPrepared and the clip is
     * reloaded.
     */
    public final boolean seekByVideoInfo(int[] info) {
        boolean hasSeekTo = false;
        Logger.e("MusicPlayer", "seekByVideoPosition isEmpty=" + info[0] + " playerDuration=" + info[1]
            + " clipIndex=" + info[2] + " clipDuration" + info[3]);

        if (info[0] == 0) {
            mSeekOffset = 0;
            setDataSourceByIndexAsync(info[2] + 1);
        } else {
            if (mPlayingPlayer != null && mState >= STATE_PREPARED && info[2] == mPlayIndex) {
                mPlayingPlayer.seekTo(getStartPosition(mPlayIndex) + info[3]);
                hasSeekTo = true;

                Logger.e("MusicPlayer", "seekByVideoPosition seekTo= " + getStartPosition(mPlayIndex) + info[3]);
            } else {
                mSeekOffset = info[3];
                setDataSourceByIndexAsync(info[2]);
                hasSeekTo = true;
            }
        }

        return hasSeekTo;
    }

    public final boolean seekByVideoPosition(long playerPosition) {
        int[] info = getPositionInfo(playerPosition);
        return seekByVideoInfo(info);
    }

    /**
     * Seeks to the current clip's start; with mPlayIndex -1 that is position 0.
     */
    public final void seekToCurrentStart() {
        try {
            if (mPlayingPlayer != null) {
                mPlayingPlayer.seekTo(getStartPosition(mPlayIndex) + 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            setState(STATE_ERROR);
        }
    }

    public final float getVolume() {
        return mVolume;
    }

    /**
     * Sets the player gain directly, bypassing updateVolume. While a timer runs, its next tick,
     * within 33 ms, replaces this gain with the faded clip volume. The value is kept for
     * getVolume.
     */
    public final void setVolume(float volume) {
        mVolume = volume;
        if (mPlayingPlayer != null) {
            mPlayingPlayer.setVolume(volume, volume);
        } else {
            AnalyticsTracker.trackEventCategory(mContext, "MusicPlayer", "SetVolume", "Null");
        }
    }

    public final void mute() {
        mMuted = true;

        // updateVolume reads mMuted, so calling it here applies the change at once instead of
        // waiting for the next timer tick.
        if (mPlayingPlayer != null && mPlayIndex >= 0) {
            updateVolume(mMusicItems.get(mPlayIndex));
        }
    }

    public final void unmute() {
        mMuted = false;

        if (mPlayingPlayer != null && mPlayIndex >= 0) {
            updateVolume(mMusicItems.get(mPlayIndex));
        }
    }

    public final void setStateListener(StateListener listener) {
        this.listener = listener;
    }

    public final int getState() {
        return mState;
    }

    public final void setTargetIndex(int playIndex) {
        this.mTargetIndex = playIndex;
    }

    public interface StateListener {
        void onStateChanged(int state);
    }

    /**
     * Stores the state and notifies the listener synchronously on the calling thread, even when
     * the state is unchanged.
     */
    final void setState(int state) {
        mState = state;
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    /**
     * Enters seek mode and loads musicIndex into player A with a blocking prepare, so the calling
     * thread waits until the file is ready. It then seeks to the clip's start, and this clip
     * becomes the one SeekTimerRunnable loops. Does nothing before initPlayer.
     */
    public final void setDataSourceByIndex(int musicIndex) {
        if (mPlayingPlayer != null) {
            mMode = MODE_SEEK;
            mPendingIndex = musicIndex;

            try {
                Logger.e("MusicPlayer", "setDataSourceByIndex musicIndex = [" + musicIndex + "]");
                if (mMode == MODE_NORMAL) {
                    mPlayIndex = musicIndex;
                    mPrepareIndex = musicIndex;
                    mTargetIndex = musicIndex;

                    mPlayingPlayer.reset();
                    mPreparingPlayer.reset();
                    setState(STATE_NONE);
                    mPrepareState = STATE_NONE;
                    if (musicIndex % 2 == 0) {
                        mPlayingPlayer = mPlayerA;
                        mPreparingPlayer = mPlayerB;
                    } else {
                        mPlayingPlayer = mPlayerB;
                        mPreparingPlayer = mPlayerA;
                    }
                    mPlayingPlayer.setDataSource(getPath(mPlayIndex));
                    mPlayingPlayer.prepare();
                    setState(STATE_PREPARED);
                } else {
                    mPlayIndex = musicIndex;
                    mTargetIndex = musicIndex;
                    mPlayingPlayer = mPlayerA;
                    mPlayingPlayer.reset();
                    mPlayingPlayer.setDataSource(getPath(mPlayIndex));
                    mPlayingPlayer.prepare();
                    setState(STATE_PREPARED);
                }
            } catch (Exception e) {
                e.printStackTrace();
                setState(STATE_ERROR);
            }
            seekToCurrentStart();
        }

    }

    /**
     * Leaves seek mode and clears the play and prepare indexes, so the next normal load sets them
     * afresh. mPendingIndex is cleared in every case.
     */
    public final void exitSeekMode() {
        if (mPlayingPlayer != null && mMode == MODE_SEEK) {
            mMode = MODE_NORMAL;
            mPlayIndex = -1;
            mPrepareIndex = -1;
            mHandler.removeCallbacks(mSeekTimer);
        }
        mPendingIndex = -1;
    }

    public final boolean isSeekMode() {
        return mMode == MODE_SEEK;
    }

    /**
     * One instance of each runnable is kept, so removeCallbacks can find and cancel exactly the
     * posted one.
     */
    Runnable mPlayTimer = new PlayTimerRunnable(this);

    Runnable mNextMusicRunnable = new NextMusicRunnable(this);

    Runnable mPlayTargetRunnable = new PlayTargetRunnable(this);

    Runnable mSeekTimer = new SeekTimerRunnable(this);
}
