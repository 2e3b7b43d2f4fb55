/*
 * Plays a list of clips through a player built around an IjkMediaPlayer, keeps an optional
 * MusicPlayer in step with the video, and draws the current clip's frame with EffectRenderer and
 * FrameRenderer. insertClips builds the player, adds every clip as a source and starts a load
 * timeout. Until playState reaches 3, seekTo and seekToClip only store a pendingAction, which b()
 * runs. Seeks go through seekPlayer. After a seek, state 5 is set in a(IMediaPlayer) or in
 * onStateChanged, once playAfterSeek, seekCompleted and musicPrepared all allow it. onFrameReady
 * and setClipRange share currentClip, lastClip and pendingRunnable under a lock on the class
 * object.
 */
package com.jalralin.mvp.presenter;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.baseutils.utils.TraceUtils;
import com.jalralin.dialog.AnalyticsTracker;
import com.jalralin.dialog.ReportLogger;
import com.jalralin.instashot.InstashotApplication;
import com.jalralin.instashot.ProcessingException;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.common.MediaClipManager;
import com.jalralin.instashot.common.MusicPlayer;
import com.jalralin.instashot.encode.MatrixUtils;
import com.jalralin.instashot.renderer.EffectRenderer;
import com.jalralin.instashot.renderer.FrameRenderer;
import com.crashlytics.android.Crashlytics;

import java.io.IOException;
import java.util.List;
import java.util.Timer;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.o;
import tv.danmaku.ijk.media.player.exceptions.IjkMediaException;

public class VideoPlayerPresenter implements MusicPlayer.StateListener, VideoPlayer, IMediaPlayer.c_2, IMediaPlayer.d, IMediaPlayer.e, IMediaPlayer.f, IMediaPlayer.g, IMediaPlayer.h, IMediaPlayer.i, IMediaPlayer.j {
    private IMediaPlayer mediaPlayer;
    private MusicPlayer audioPlayer;
    /**
     * Package-visible so PositionUpdateTask can read it; onFrameReady writes it under the class
     * lock together with lastClip.
     */
    MediaClip currentClip;
    private MediaClip lastClip;
    private boolean seeking = false;
    /**
     * Set when a(IMediaPlayer) accepts a seek as finished, and cleared by each seekPlayer call;
     * onStateChanged resumes playback only while it is true.
     */
    private boolean seekCompleted;
    /**
     * Set by startPlayer and cleared by whichever of a(IMediaPlayer) or onStateChanged finds both
     * the seek done and the music ready.
     */
    private boolean playAfterSeek;
    /**
     * When true, h() calls startPlayer instead of setting state 6; isLooping reports it.
     */
    private boolean looping = false;
    /**
     * Last value passed to updateState, except that play() writes 5 directly before calling
     * startPlayer; a value of 3 or more counts as ready.
     */
    int playState = 0;
    /**
     * setClipRange skips the music sync when this is 2.
     */
    private int mode = 0;
    /**
     * Scratch 4x4 matrices reused on every setClipRange call: the SurfaceTexture transform, the
     * clip's texture matrix with rotation applied, and the aspect-fit projection.
     */
    private float[] surfaceMatrix = new float[16];
    private float[] mvpMatrix = new float[16];
    private float[] projectionMatrix = new float[16];
    private boolean musicPrepared;
    /**
     * Clip index used by seekTo and by the last branch of startPlayer; setPlayMode stores it and
     * releasePlayer resets it to -1.
     */
    private int seekClipIndex;
    Context context = InstashotApplication.getContext();
    private PlaybackStatusListener stateListener;
    private SeekStateListener seekListener;
    ClipPositionListener positionListener;
    /**
     * Optional start and end window, treated as microseconds like seekPlayer's input; play,
     * startPlayer, updateTrimState and setClipRange all read it.
     */
    private TimeProvider trimRange;
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single shared instance, so removeCallbacks in onFrameReady can cancel a pending tick
     * before posting a new one.
     */
    Runnable positionUpdater = PositionUpdateTask.create(this);
    private Timer loadingTimer;
    /**
     * Wall-clock milliseconds taken in insertClips; b() turns the difference into whole seconds
     * for analytics.
     */
    private long loadStartTime;
    private EffectRenderer effectRenderer;
    /**
     * Texture update for the previous clip, set by onFrameReady and taken out once, under the
     * class lock, by setClipRange.
     */
    private Runnable pendingRunnable;
    private FrameRenderer frameRenderer;
    /**
     * Holds only the latest seek requested before state 3; b() runs and clears it, and reset()
     * drops it.
     */
    private Runnable pendingAction;

    @Override
    public final void refresh() {
        if (mediaPlayer != null) {
            mediaPlayer.g();
        }
        if (audioPlayer != null) {
            audioPlayer.pauseAudio();
        }
        setState(6);
    }

    /**
     * The one place that writes playState through to the status listener; setState passes zeros,
     * and insertClips passes error details here.
     */
    private void updateState(int state, int mode, int event, int errno) {
        playState = state;
        if (stateListener != null) {
            stateListener.onPlaybackStatus(state, mode, event, errno);
        }
    }

    private void setState(int current) {
        updateState(current, 0, 0, 0);
    }

    /**
     * Does nothing without a ready player. Rounds microseconds up to milliseconds, e.g. 1 -> 1,
     * 1000 -> 1, 1001 -> 2. If the player throws IllegalStateException, the seeking and
     * seekCompleted flags stay as they were, because they are set only after the call.
     */
    private void seekPlayer(long seekUs, int clipIndex, int seekMode, int seekEvent, int extra) {
        if (mediaPlayer == null || !isReady()) {
            return;
        }
        // microseconds to milliseconds, rounded up
        long timeMs = (999 + seekUs) / 1000;
        try {
            Logger.error("VideoPlayer", "seekTo=" + seekUs + ", seekMode=" + seekMode + ", clipIndex=" + clipIndex + ", seekUnit=" + extra);
            mediaPlayer.a(timeMs, clipIndex, seekMode, seekEvent, extra);
            // Stays true until a(IMediaPlayer) reports the seek as finished. isSeeking()
            // returns this flag.
            seeking = true;
            seekCompleted = false;
            // The seek listener gets -1 here and 0 from a(IMediaPlayer) once the seek is accepted
            // as finished.
            if (seekListener != null) {
                seekListener.onPlaybackState(-1, 0);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * No-op without a trim window. The inside of the window excludes 20000 at each end: inside,
     * state 6 becomes 4; outside, state 4 leads to pause() and then state 6. E.g. with start 0 and
     * end 1000000, 500000 is inside but 990000 is outside, since it is not below 980000.
     */
    void updateTrimState(long trimTimestamp) {
        if (trimRange != null) {
            if (trimTimestamp > trimRange.getStartTime() + 20000L && trimTimestamp < trimRange.getEndTime() - 20000L) {
                if (playState == 6) {
                    setState(4);
                }
            } else if (playState == 4) {
                pause();
                setState(6);
            }
        }
    }

    @Override
    public final void play() {
        Logger.error("VideoPlayer", "start");
        if (mediaPlayer != null) {
            boolean b = playState == 6
                    || (playState == 4 && trimRange != null && getCurrentPosition2() + 100000L > trimRange.getEndTime())
                    || (currentClip != null && mediaPlayer != null && mediaPlayer.i() == 1 && getCurrentPosition2() + 100000L > currentClip.getStartTime2() + currentClip.getLength());
            if (b) {
                playState = 5;
                startPlayer();
            } else {
                mediaPlayer.e();
                setState(5);
            }
        }
    }

    @Override
    public final void pause() {
        Logger.error("VideoPlayer", "pause");
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.g();
            if (playState != 6) {
                setState(4);
            }
        }
        if (audioPlayer != null && !audioPlayer.isSeekMode()) {
            audioPlayer.pauseAudio();
        }
    }

    @Override
    public final void reset() {
        Logger.error("VideoPlayer", "release");
        if (loadingTimer != null) {
            loadingTimer.cancel();
            loadingTimer = null;
        }
        pendingAction = null;
        if (mediaPlayer != null) {
            // release the player in the background
            io.reactivex.Observable.fromCallable(ReleasePlayerCallable.create(mediaPlayer)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
            mediaPlayer = null;
            setState(0);
        }
        if (audioPlayer != null) {
            audioPlayer.releasePlayer();
            audioPlayer = null;
        }
    }

    @Override
    public final void startPlayer() {
        Logger.error("VideoPlayer", "replay ");
        if (mediaPlayer != null && playState >= 3) {
            pause();
            if (mediaPlayer.i() == 0) {
                seekTo(0, true, true);
                if (audioPlayer != null) {
                    audioPlayer.seekByVideoPosition(0);
                }
            } else if (trimRange != null && trimRange.getStartTime() > currentClip.getStartTime2() + 5000) {
                seekTo(trimRange.getStartTime(), true, true);
                if (audioPlayer != null) {
                    audioPlayer.seekByVideoPosition(currentClip.getStartTime2());
                }
            } else {
                seekToClip(seekClipIndex);
                if (audioPlayer != null) {
                    audioPlayer.seekByVideoPosition(MediaClipManager.getInstance(context).getClipStartTime(seekClipIndex));
                }
            }
            if (seekListener != null) {
                seekListener.onPlaybackState(-1, 0);
            }
            playAfterSeek = true;
        }
    }

    @Override
    public final boolean isReady() {
        return mediaPlayer != null && playState >= 3;
    }

    @Override
    public final boolean isPlaying2() {
        return mediaPlayer != null ? mediaPlayer.isPlaying() : playState == 5;
    }

    @Override
    public final boolean isSeeking() {
        return seeking;
    }

    @Override
    public final void seekTo(long mSeekPos, boolean dstSource, boolean accurateSeek) {
        if (playState < 3) {
            pendingAction = new SeekTask(this, mSeekPos, dstSource, accurateSeek);
            return;
        }
        seekPlayer(mSeekPos, seekClipIndex, dstSource ? 1 : 0, accurateSeek ? 1 : 2, 0);
    }

    @Override
    public final void seekToClip(int clipIndex) {
        if (playState < 3) {
            pendingAction = new DelayedReplayTask(this, clipIndex);
            return;
        }
        seekPlayer(0, clipIndex, 1, 1, 1);
    }

    /**
     * Sets the playing volume on both channels; callers pass the clip's own volume.
     */
    @Override
    public final void setSpeed(float volume) {
        if (currentClip != null && mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public final void clearCache() {
        looping = false;
    }

    @Override
    public final boolean isLooping() {
        return looping;
    }

    @Override
    public final long getCurrentPosition2() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    // audio
    @Override
    public final void setTimelineListener(MusicPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
        if (audioPlayer != null) {
            this.audioPlayer.setStateListener(this);
        }
    }

    @Override
    public final MusicPlayer getTimelineListener() {
        return audioPlayer;
    }

    @Override
    public final void addStatusListener(PlaybackStatusListener listener) {
        stateListener = listener;
    }

    @Override
    public final void onPrepared2(SeekStateListener listener) {
        seekListener = listener;
    }

    @Override
    public final void addClipPositionListener(ClipPositionListener listener2) {
        this.positionListener = listener2;
    }

    @Override
    public final void setTimeProvider(TimeProvider provider) {
        trimRange = provider;
    }

    @Override
    public final boolean insertClips(List<MediaClip> clips, int index) {
        ReportLogger.appendLog("VideoPlayer:initPlayer");
        AnalyticsTracker.trackEventAlert(context, "loadVideo", AppSettings.getSourceName(context), "Start");

        if (clips == null || clips.size() == 0) {
            Logger.error("VideoPlayer", "initPlayer failed: clips=" + clips + ", mCurrentState:" + playState);
            throw new ProcessingException(4108);
        } else if (playState != 0) {
            Logger.error("VideoPlayer", "initPlayer failed: mCurrentState=" + playState);
            throw new ProcessingException(4109);
        }
        if (index >= clips.size()) {
            index = 0;
            Logger.error("VideoPlayer", "initPlayer: prepareClipIndex >= clips.size()");
        }
        if (2 != playState) {
            setState(2);
        }

        // Any setup failure is logged to Crashlytics and analytics, reported through updateState
        // with state -1, and rethrown as ProcessingException with a code for each catch. The final
        // catch takes every remaining Exception, so it must stay last.
        try {
            IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
            IjkMediaPlayer.native_setLogLevel(5, true);

            // option categories: 4 = player, 2 = codec
            ijkMediaPlayer.setOption(4, "mediacodec", 1L);
            ijkMediaPlayer.setOption(4, "mediacodec-all-videos", 1L);
            ijkMediaPlayer.setOption(4, "opensles", 0L);
            ijkMediaPlayer.setOption(4, "overlay-format", 842225234L); // YV12
            ijkMediaPlayer.setOption(4, "framedrop", 1L);
            ijkMediaPlayer.setOption(4, "start-on-prepared", 0L);
            ijkMediaPlayer.setOption(2, "skip_loop_filter", 8L);

            mediaPlayer = new o(ijkMediaPlayer);
            // The presenter is passed to the wrapper once for each of the eight listener
            // interfaces it implements.
            mediaPlayer.a((IMediaPlayer.e) this);
            mediaPlayer.a((IMediaPlayer.c_2) this);
            mediaPlayer.a((IMediaPlayer.f) this);
            mediaPlayer.a((IMediaPlayer.g) this);
            mediaPlayer.a((IMediaPlayer.h) this);
            mediaPlayer.a((IMediaPlayer.d) this);
            mediaPlayer.a((IMediaPlayer.i) this);
            mediaPlayer.a((IMediaPlayer.j) this);

            // The first clip's volume is used even when another index is prepared; onFrameReady
            // applies the right clip's volume on the first frame, because lastClip starts as null.
            mediaPlayer.setVolume(clips.get(0).getVolume(), clips.get(0).getVolume());
            Logger.error("VideoPlayer", "initPlayer: start addDataSource");
            int i = 0;
            // Sources get indices 0 to n-1 in list order; the speed call uses i - 1 because i has
            // already been advanced.
            for (MediaClip clip : clips) {
                mediaPlayer.a(context, i++, clip.getSourceUri(), clip.getSurface(), clip.getStartTime(), clip.getEndTime());
                mediaPlayer.a(i - 1, clip.getSpeed());
            }
            Logger.error("VideoPlayer", "initPlayer: finished addDataSource");
            Logger.error("VideoPlayer", "initPlayer: prepareAsync");
            mediaPlayer.b(index);
            // Music is set up only when its state is below 3, and it is moved to the offset of the
            // clip being prepared.
            if (audioPlayer != null && audioPlayer.getState() < 3) {
                audioPlayer.initPlayer();
                audioPlayer.setStateListener(this);
                long clipStart = MediaClipManager.getInstance(context.getApplicationContext()).getClipOffset(index);
                audioPlayer.seekByVideoPosition(clipStart);
                Logger.error("VideoPlayer", "initPlayer: init AudioPlayer");
            }
            currentClip = clips.get(index);
            Logger.info("VideoPlayer", "initPlayer setCurrentClip=" + currentClip.getSourceUri());
            final MediaClip clip = currentClip;
            loadStartTime = System.currentTimeMillis();
            loadingTimer = new Timer();
            loadingTimer.schedule(new LoadingTimeoutTask(this, clip), 8000);
            return true;
        } catch (IllegalArgumentException e) {
            Crashlytics.logException(e);
            AnalyticsTracker.trackEventAlert(context, "VideoPlayerException", e.getClass().getName(), e.getMessage());
            e.printStackTrace();
            updateState(-1, 1, 1, 4098);
            throw new ProcessingException(4098);
        } catch (IllegalStateException e) {
            Crashlytics.logException(e);
            AnalyticsTracker.trackEventAlert(context, "VideoPlayerException", e.getClass().getName(), e.getMessage());
            e.printStackTrace();
            updateState(-1, 1, 1, 4099);
            throw new ProcessingException(4099);
        } catch (IjkMediaException e) {
            Crashlytics.logException(e);
            updateState(-1, 1, Integer.MIN_VALUE, -1);
            AnalyticsTracker.trackEventAlert(context, "VideoPlayerException", e.getClass().getName(), e.getMessage());
            throw new ProcessingException(4106);
        } catch (IOException e) {
            Crashlytics.logException(e);
            AnalyticsTracker.trackEventAlert(context, "VideoPlayerException", e.getClass().getName(), e.getMessage());
            e.printStackTrace();
            updateState(-1, 1, Integer.MIN_VALUE, 4100);
            throw new ProcessingException(4100);
        } catch (Exception e) {
            Crashlytics.logException(e);
            AnalyticsTracker.trackEventAlert(context, "VideoPlayerException", e.getClass().getName(), e.getMessage());
            e.printStackTrace();
            updateState(-1, 1, Integer.MIN_VALUE, 4101);
            throw new ProcessingException(4101);
        }
    }

    @Override
    public final MediaClip getCurrentClipObject() {
        return currentClip;
    }

    @Override
    public final void removeClip(MediaClip currentClip) {
        this.currentClip = currentClip;
        Logger.error("VideoPlayer", "setCurrentClip =" + currentClip.getSourceUri() + "," + this.currentClip + ", " + lastClip);
    }

    // Add source
    @Override
    public final void setCurrentClip(MediaClip videoClip, int curIndex) {
        ReportLogger.appendLog("VideoPlayerAdd clip:" + curIndex + " to Player");
        try {
            mediaPlayer.a(context, curIndex, videoClip.getSourceUri(), videoClip.getSurface(), videoClip.getStartTime(), videoClip.getEndTime());
            mediaPlayer.a(curIndex, videoClip.getSpeed());
        } catch (Exception e) {
            e.printStackTrace();
            throw new ProcessingException(4107);
        }
    }

    // Copy source
    @Override
    public final void moveClip(MediaClip videoClip, int sourceIndex) {
        ReportLogger.appendLog("VideoPlayerCopy clip:" + sourceIndex + " to Player");
        try {
            mediaPlayer.a(sourceIndex, videoClip.getSurface());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Delete source
    @Override
    public final void setPlaybackMode(int destIndex) {
        if (destIndex < 0) {
            Logger.error("VideoPlayer", "deleteClip, negative index");
            return;
        }
        try {
            Logger.debug("VideoPlayer", "deleteClip:" + destIndex);
            TraceUtils.start().stop();
            mediaPlayer.a(destIndex);
            TraceUtils.start();
            TraceUtils.logTime("deleteDataSource time");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("VideoPlayer", "deleteClip=" + e.getMessage());
        }
    }

    // exchange source
    @Override
    public final void setOutputSize(int source, int destIndex) {
        if (source < 0 || destIndex < 0) {
            Logger.error("VideoPlayer", "exchangeClips, exist negative index");
            return;
        }
        Logger.debug("VideoPlayer", "exchangeClips:" + source + "to" + destIndex);
        try {
            mediaPlayer.b(source, destIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void playRange(int sourceIndex, long startTime, long endTime) {
        if (sourceIndex < 0) {
            ReportLogger.appendLog("VideoPlayercutClip, negative index");
            return;
        }
        ReportLogger.appendLog("VideoPlayercutClip:" + sourceIndex);
        try {
            mediaPlayer.a(sourceIndex, startTime, endTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void setClipRange(int outputWidth, int outputHeight) {
        synchronized (VideoPlayerPresenter.class) {
            if (currentClip == null || mediaPlayer == null) {
                Logger.error("VideoPlayer", "mCurPlayClip=" + currentClip + ", " + mediaPlayer + ", " + lastClip);
                return;
            }

            if (lastClip != currentClip) {
                GLES20.glClearColor(0.f, 0.f, 0.f, 1.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                return;
            }
        }
        if (currentClip.getSurfaceTexture() != null) {
            // The frame renderer is created on the first frame that has a texture; the viewport is
            // set on every call so output size changes apply.
            if (frameRenderer == null) {
                frameRenderer = new FrameRenderer();
                frameRenderer.init();
                frameRenderer.setViewport(outputWidth, outputHeight);
            }
            frameRenderer.setViewport(outputWidth, outputHeight);

            // An existing effect renderer is released and rebuilt whenever matches() returns true
            // for the clip's size, frame count and crop.
            if (effectRenderer != null) {
                if (effectRenderer.matches(currentClip.getWidth(), currentClip.getHeight(), currentClip.getFrameCount(),
                        currentClip.getCropProperty())) {
                    effectRenderer.release();
                    effectRenderer = null;
                }
            }
            if (effectRenderer == null) {
                effectRenderer = new EffectRenderer();
                // Sized from the clip and the shorter output side, e.g. a 1080x1920 output passes
                // 1080.
                effectRenderer.init(currentClip.getWidth(), currentClip.getHeight(), Math.min(outputWidth, outputHeight),
                        currentClip.getFrameCount(), currentClip.getCropProperty(), currentClip.getFilterProperty());

                frameRenderer.setFrameSize(effectRenderer.getWidth(), effectRenderer.getHeight());
            }
            // Filter time is the position in seconds, e.g. 2500000 -> 2.5.
            currentClip.getFilterProperty().setTime(getCurrentPosition2() / 1000000.0f);
            effectRenderer.setFilter(currentClip.getFilterProperty());

            Runnable pendingTask;
            // The previous clip's pending update is taken and cleared under the lock but run
            // outside it, before this clip's texture is latched.
            synchronized (VideoPlayerPresenter.class) {
                pendingTask = pendingRunnable;
                pendingRunnable = null;
            }
            if (pendingTask != null) {
                pendingTask.run();
            }
            currentClip.getSurfaceTexture().updateTexImage();
            currentClip.onFrameConsumed();
            MatrixUtils.setIdentity(surfaceMatrix);
            currentClip.getSurfaceTexture().getTransformMatrix(surfaceMatrix);

            MatrixUtils.copy(mvpMatrix, currentClip.getTextureMatrix());
            if (currentClip.getFileInfo().getRotation() != 0) {
                // apply the file's rotation
                Matrix.rotateM(mvpMatrix, 0, currentClip.getFileInfo().getRotation(), 0f, 0f, -1f);
            }

            frameRenderer.setFrameSize(effectRenderer.getWidth(), effectRenderer.getHeight());
            final int blurLevel = currentClip.getTrackIndex();
            final int backgroundColor = currentClip.getZOrder();

            MatrixUtils.setIdentity(projectionMatrix);

            // Compares the output aspect with the rendered frame's aspect. With output 1000x1000
            // and frame 2000x1000, ratioR is 0.5, so X is scaled by 2. With output 2000x1000 and
            // frame 1000x1000, ratioR is 2, so Y is scaled by 2.
            float ratioR = (float) outputWidth / outputHeight / ((float) effectRenderer.getWidth() / effectRenderer.getHeight());
            if (ratioR <= 1.f) {
                MatrixUtils.scale(projectionMatrix, 1.f / ratioR, 1.f);
            } else {
                MatrixUtils.scale(projectionMatrix, 1.f, ratioR);
            }

            // A frame offset of 7 replaces the background value with -1.
            frameRenderer.draw(blurLevel,
                    projectionMatrix,
                    currentClip.getFrameOffset() == 7 ? -1 : backgroundColor);

            frameRenderer.setOpacity(currentClip.getOpacity());

            // A result of -1 skips drawTexture. Rendering exceptions are only printed, so the
            // music sync below still runs.
            try {
                int outputTextureId = effectRenderer.render(currentClip.getTextureId(), mvpMatrix, surfaceMatrix);
                if (outputTextureId != -1) {
                    frameRenderer.drawTexture(outputTextureId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.error("VideoPlayer", "mCurPlayClip.getSurTexture()==null");
        }
        // Runs only in state 5, outside mode 2, and when the music is not in seek mode. With a
        // trim start, the position is counted from that start: clip start 0, trim start 2000000
        // and position 3000000 give 1000000. A negative result skips the sync.
        if (mode != 2 && audioPlayer != null && !audioPlayer.isSeekMode() && playState == 5) {
            long playTime = mediaPlayer.getCurrentPosition();
            if (trimRange != null && trimRange.getStartTime() > 0) {
                playTime = playTime + currentClip.getStartTime2() - trimRange.getStartTime();
            }
            if (playTime >= 0) {
                int[] info = audioPlayer.getPositionInfo(playTime);
                // When isEmptyInfo returns true, info[2] becomes the target index. If the music is
                // not playing, it is played in states 3 or 4, or moved with seekByVideoInfo in
                // states below 2 or in state 6. When isEmptyInfo returns false, the music is
                // paused.
                if (MusicPlayer.isEmptyInfo(info)) {
                    audioPlayer.setTargetIndex(info[2]);
                    if (!audioPlayer.isPlaying()) {
                        if (audioPlayer.getState() != 3 && audioPlayer.getState() != 4) {
                            if (audioPlayer.getState() < 2 || audioPlayer.getState() == 6) {
                                audioPlayer.seekByVideoInfo(info);
                            }
                        } else {
                            audioPlayer.playAudio();
                        }
                    }
                } else {
                    audioPlayer.pauseAudio();
                }
            }
        }
    }

    @Override
    public final int getPlayState() {
        return playState;
    }

    // playback
    @Override
    public final void setPlayMode(int index) {
        if (mediaPlayer != null) {
            mediaPlayer.c(1);
            seekClipIndex = index;
        }
    }

    @Override
    public final void releasePlayer() {
        if (mediaPlayer != null && mediaPlayer.i() != 0) {
            mediaPlayer.c(0);
        }
        seekClipIndex = -1;
    }

    @Override
    public final void setClipSpeed(int index, float speed) {
        if (mediaPlayer != null) {
            mediaPlayer.a(index, speed);
        }
    }

    // player callbacks
    @Override
    public final void onFrameReady(final MediaClip videoClip) {
        if (lastClip != null && lastClip != videoClip) {
            if (lastClip.hasPendingFrame()) {
                synchronized (VideoPlayerPresenter.class) {
                    pendingRunnable = new TextureUpdateTask(this, lastClip);
                }
            }
        }
        IMediaPlayer player = mediaPlayer;
        if (player != null) {
            if (lastClip != videoClip) {
                player.setVolume(videoClip.getVolume(), videoClip.getVolume());
            }
            synchronized (VideoPlayerPresenter.class) {
                currentClip = videoClip;
                lastClip = currentClip;
            }

            if (positionListener != null && player != null) {
                long currentPosition = getCurrentPosition2();
                updateTrimState(currentPosition);
                positionListener.onClipPosition(videoClip, currentPosition);
                handler.removeCallbacks(positionUpdater);
                handler.postDelayed(positionUpdater, 33);
            }
        }
    }

    @Override
    public final void b() {
        setState(3);
        setState(6);
        Logger.error("VideoPlayer", "onPrepared");
        setSpeed(currentClip.getVolume());
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
        if (loadingTimer != null) {
            loadingTimer.cancel();
            loadingTimer = null;
        }
        AnalyticsTracker.trackEventCategory(context, "LoadingTime", Long.toString((System.currentTimeMillis() - loadStartTime) / 1000), "");
    }

    @Override
    public final void h() {
        if (looping) {
            startPlayer();
        } else {
            setState(6);
            if (audioPlayer != null) {
                audioPlayer.pauseAudio();
            }
            if (positionListener != null && mediaPlayer != null) {
                long endTime = currentClip.getStartTime2() + currentClip.getLength();
                positionListener.onClipPosition(currentClip, endTime);
            }
            Logger.error("VideoPlayer", "onCompleted timestamp=" + getCurrentPosition2());
        }
    }

    @Override
    public final void a(IMediaPlayer iMediaPlayer) {
        if (mediaPlayer != null) {
            if (mediaPlayer.isSeeking()) {
                Logger.debug("VideoPlayer", "onSeekComplete, Seek req is not really finished, break");
                return;
            }
            seeking = false;
            seekCompleted = true;
            if (seekListener != null) {
                seekListener.onPlaybackState(0, 0);
            }
            if (playAfterSeek && (audioPlayer == null || musicPrepared)) {
                mediaPlayer.e();
                if (audioPlayer != null) {
                    audioPlayer.playAudio();
                }
                setState(5);
                playAfterSeek = false;
            }
            Logger.error("VideoPlayer", "SeekCompleted:" + iMediaPlayer.getCurrentPosition());
        }
    }

    @Override
    public final boolean c(int arg1, int arg2) {
        return false;
    }

    @Override
    public void onStateChanged(int currentState) {
        if (audioPlayer != null && !audioPlayer.isSeekMode()) {
            if (currentState == 3) {
                Logger.error("VideoPlayer", "onMusicPlayerStateChanged STATE_PREPARED");
                musicPrepared = true;
                if (playAfterSeek && seekCompleted) {
                    mediaPlayer.e();
                    audioPlayer.playAudio();
                    setState(5);
                    playAfterSeek = false;
                }
            } else {
                musicPrepared = false;
            }
        }
    }

}
