/*
 * Drives a video editing screen. It binds to a player taken from a RenderHost, keeps the view's
 * highlight, enabled and visible state in step with seeks and player callbacks, and edits the
 * current clip's transform and fit mode on the shared clip timeline. attachPlayer has to run
 * before most methods, since videoPlayer and playerHost start null and many methods use them
 * without a check. Each seek through seekToPosition or pauseAndSeekToClip cancels both pending
 * delayed tasks and then posts one of them, so only the latest seek's follow-up runs. A position
 * stored in onSaveInstanceState is read back in onRestoreInstanceState and replayed once the
 * player reports status 3.
 */
package com.jalralin.mvp.presenter;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import com.jalralin.monitor.SettingsBackup;
import com.jalralin.baseutils.utils.DimensionUtils;
import com.jalralin.baseutils.utils.HandlerUtils;
import com.jalralin.baseutils.utils.Logger;
import com.jalralin.dialog.AppUtils;
import com.jalralin.dialog.CanvasUtils;
import com.jalralin.instashot.app.AppContextHolder;
import com.jalralin.instashot.app.VideoServicePrefs;
import com.jalralin.instashot.common.AudioClipManager;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.common.MediaClipManager;
import com.jalralin.instashot.common.MusicPlayer;
import com.jalralin.mvp.base.ActivityPresenter;
import com.jalralin.mvp.view.RenderHost;
import com.jalralin.mvp.view.TimelineView;

/**
 * 视频处理的基准类2
 */

public abstract class BaseVideoPresenter2<V extends TimelineView>
        extends ActivityPresenter<V>
        implements VideoPlaybackCallbacks {
    /**
     * Zoomed canvas rect, null until applyCanvasSize runs. While it is null, applyWatermark
     * returns false, and translateClip divides by its size.
     */
    protected Rect canvasSize;
    protected VideoPlayer videoPlayer;
    /**
     * Music player taken from videoPlayer in attachPlayer and set to null by releaseSync. Once it
     * is null, seeks and pauses leave music alone.
     */
    protected MusicPlayer playbackController;
    /**
     * State bundle stored under getTag() on save and read back from the same key in onCreate.
     */
    protected Bundle presenterState;
    protected RenderHost playerHost;
    protected SettingsBackup audioCache = new SettingsBackup();
    protected MediaClipManager timeline = MediaClipManager.getInstance(context);
    protected AudioClipManager editHelper = AudioClipManager.getInstance(context);
    /**
     * Position to replay after recreation, where -1 means none. Because it starts at 0 rather than
     * -1, the first status 3 event seeks to 0 before it is cleared.
     */
    protected long previousPosition = 0L;
    /**
     * While true, onClipPosition stops pushing clip time and the time message to the view.
     */
    protected boolean updateSuppressed = false;
    private final Runnable controlsRunnable = new PlaybackControlsRunnable(this);
    /**
     * One shared instance whose seekPosition each non-final seek overwrites before reposting.
     */
    private final ForceSeekTask forceSeekTask = new ForceSeekTask();

    /**
     * The video rect is scaled by zoom within the display size, and the result is copied into the
     * global canvas rect and the view size.
     */
    protected void applyCanvasSize(Rect videoRect, float zoom) {
        canvasSize = CanvasUtils.scaleRect(videoRect, zoom, DimensionUtils.getDisplaySize(context));
        AppContextHolder.canvasRect.set(canvasSize);
        view.updateSize(canvasSize.width(), canvasSize.height());
    }

    /**
     * The canvas is always recomputed, but the value is passed to the timeline only when it
     * differs from the timeline's current speed.
     */
    public void setZoom(float zoom) {
        applyCanvasSize(view.getVideoRect(), zoom);
        if (timeline.getSpeed() != zoom) {
            timeline.applySpeed(zoom);
        }
    }

    /**
     * The view is reset to offset 0 of the clip even when pauseAndSeekToClip did nothing because
     * the player was not ready.
     */
    protected final boolean seekToIndex(int index) {
        pauseAndSeekToClip(index);
        view.setClipTime(index, 0L);
        return true;
    }

    /**
     * A clip index becomes a music position through that clip's start time on the timeline.
     * Nothing happens while the player is missing or not ready.
     */
    protected final void pauseAndSeekToClip(int index) {
        if (videoPlayer != null && videoPlayer.isReady()) {
            // Cancelling both tasks first keeps a follow-up from an earlier seek from firing
            // during this one.
            HandlerUtils.removeCallbacks(controlsRunnable);
            HandlerUtils.removeCallbacks(forceSeekTask);
            view.setHighlighted(false);
            view.setEnabled(false);
            videoPlayer.seekToClip(index);
            if (playbackController != null) {
                playbackController.seekByVideoPosition(timeline.getClipStartTime(index));
            }
            HandlerUtils.postDelayed(controlsRunnable, 500L);
        }
    }

    /**
     * Negative positions are ignored, and music follows only when both flags are true. For
     * example, seekToPosition(2000, false, false) moves the video with both flags false. 500 ms
     * later forceSeekTask calls seekTo(2000, true, true) and posts controlsRunnable another 400 ms
     * after that.
     */
    protected final void seekToPosition(long position, boolean seek, boolean scrubbing) {
        if (videoPlayer != null && position >= 0L) {
            HandlerUtils.removeCallbacks(controlsRunnable);
            HandlerUtils.removeCallbacks(forceSeekTask);
            view.setHighlighted(false);
            view.setEnabled(false);
            videoPlayer.seekTo(position, seek, scrubbing);
            if (playbackController != null && seek && scrubbing) {
                playbackController.seekByVideoPosition(position);
            }
            if (!seek) {
                forceSeekTask.seekPosition = position;
                HandlerUtils.postDelayed(forceSeekTask, 500L);
            } else {
                HandlerUtils.postDelayed(controlsRunnable, 500L);
            }
        }
    }

    protected final boolean isPlayerSeeking() {
        // A missing player counts as seeking.
        return videoPlayer == null || videoPlayer.isSeeking();
    }

    /**
     * Each player is null-checked, so this is usable before attachPlayer and after releaseSync.
     */
    protected final void pauseAll() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
        if (playbackController != null) {
            playbackController.pauseAudio();
        }
    }

    /**
     * On a fresh start an empty bundle is made and initTimeline saves timeline and audio state. On
     * recreation the bundle under getTag() is used instead, and it is null if that key is absent.
     */
    @Override
    public boolean onCreate(Intent intent, Bundle args, Bundle savedInstanceState) {
        super.onCreate(intent, args, savedInstanceState);

        if (savedInstanceState != null) {
            presenterState = savedInstanceState.getBundle(getTag());
        } else {
            presenterState = new Bundle();
            initTimeline();
        }

        return true;
    }

    /**
     * 释放资源
     */
    @Override
    public boolean release() {

        // audioCache only gates the call; the backup itself is static and uses context.
        if (videoPlayer != null) {
            videoPlayer.releasePlayer();
        }
        if (timeline != null) {
            timeline.setCurrentClip(null);
        }
        if (audioCache != null) {
            SettingsBackup.backupSettings(context);
        }
        return true;
    }

    /**
     * updatePlayState runs for every status. On status 3 the saved position is replayed once, and
     * previousPosition is then set to -1 so later status 3 events do not seek again.
     */
    @Override
    public void onPlaybackStatus(int status, int bufferingPercent,
                                 int currentFrame, int videoFrameCount) {
        updatePlayState(status);
        switch (status) {
            case 3:
                view.setHighlighted(false);
                if (previousPosition >= 0L) {
                    Logger.e("BaseVideoPresenter", getTag() + "-mPreviousPosition=" + previousPosition);
                    seekToPosition(previousPosition, true, true);
                    previousPosition = -1L;
                }
                break;
        }
    }

    @Override
    public void onPlaybackState(int state, int seekState) {
        switch (state) {
            // Hides the view, clears its highlight and enabled state, and schedules
            // controlsRunnable as a seek does.
            case -1:
                HandlerUtils.removeCallbacks(controlsRunnable);
                HandlerUtils.removeCallbacks(forceSeekTask);
                view.setVisible(false);
                view.setHighlighted(false);
                view.setEnabled(false);
                HandlerUtils.postDelayed(controlsRunnable, 500L);
                break;

            // Only controlsRunnable is cancelled, so a pending forceSeekTask still runs. The view
            // is shown and the player's play state reapplied only when seekState is 0.
            case 0:
                Logger.e("BaseVideoPresenter", "showLoadingIndicator seek completed");
                HandlerUtils.removeCallbacks(controlsRunnable);
                view.setHighlighted(false);
                if (seekState == 0) {
                    view.setVisible(true);
                    updatePlayState(videoPlayer.getPlayState());
                }
                break;
        }
    }

    /**
     * A render is requested on every callback, and playback restarts once the position reaches the
     * total duration while looping. Clip-relative time is the position minus the clip's start. For
     * example, position 4500000 in a clip starting at 3000000 shows 1500000.
     */
    @Override
    public void onClipPosition(MediaClip clip, long position) {
        playerHost.requestRender();

        if (videoPlayer.getCurrentPosition2() >= timeline.getTotalDuration()) {
            if (videoPlayer.isLooping()) {
                startPlayback();
            }
        }

        int index = timeline.indexOfClip(getCurrentClip());
        // Skipped while updates are suppressed, while seeking, or when the current clip is not in
        // the timeline.
        if (!updateSuppressed && !videoPlayer.isSeeking() && index >= 0) {
            view.setClipTime(index, position - clip.getStartTime2());
            view.showMessage(AppUtils.formatTimeWithTenths(position));
        }
    }

    protected final boolean isLicensed() {
        return VideoServicePrefs.isSavingWithHardware(context) ||
                VideoServicePrefs.isFinishedEncoding(context);
    }

    public void onUriPicked(Uri uri) {

    }

    /**
     * Returns false, with a log, only when the current clip or canvasSize is missing; every other
     * path returns true.
     */
    public final boolean applyWatermark() {
        final MediaClip mediaClip = getCurrentClip();
        if (mediaClip == null || canvasSize == null) {
            Logger.e("BaseVideoPresenter", "processWaterMark failed: mediaClip == null || mCanvasSize == null");
            return false;
        }
        int mode = mediaClip.getFrameOffset();
        int trackIndex = mediaClip.getTrackIndex();
        if (mode != 7 && trackIndex != -1) {
            videoPlayer.isPlaying2();
        }
        return true;
    }

    /**
     * Flips the current clip and re-renders. It has no null check, so a current clip must exist.
     */
    public void applyClipEdit() {
        MediaClip mediaClip = getCurrentClip();
        mediaClip.flip();
        playerHost.requestRender();
    }

    /**
     * Rotates the current clip by 90 degrees. Only for the first clip does it toggle the timeline
     * lock and invert the aspect ratio.
     */
    public void toggleSpeed() {
        MediaClip mediaClip = getCurrentClip();
        mediaClip.rotate90();
        int index = timeline.indexOfClip(getCurrentClip());
        if (index == 0) {
            timeline.setLocked(!timeline.isLocked());
            timeline.setAspectRatio(1.0 / timeline.getAspectRatio());
            if (timeline.getClipCount() == 1) {
                // With one clip, the zoom becomes the new aspect ratio when speed matches its
                // inverse within 0.001, and otherwise stays at speed. For example, aspect 0.5625
                // becomes 1.7778, and speed 0.5625 then gives setZoom(1.7778).
                if (Math.abs(timeline.getSpeed() - 1.0 / timeline.getAspectRatio()) <= 1.0E-3F) {
                    setZoom((float) timeline.getAspectRatio());
                } else {
                    setZoom((float) timeline.getSpeed());
                }
            }
        }
        getCurrentClip().updateMatrix();
        playerHost.requestRender();
    }

    /**
     * A pixel delta becomes a fraction of the canvas, so 54 px on a 1080 px wide canvas moves the
     * clip by 0.05.
     */
    public void translateClip(float dx, float dy) {
        MediaClip mediaClip = getCurrentClip();
        mediaClip.translate(dx / canvasSize.width(), dy / canvasSize.height());
        playerHost.requestRender();
    }

    /**
     * Mode 2 uses the clip's aspect margin as its offset and every other mode uses 0. Nothing
     * happens without a player or clip, and no render is requested.
     */
    public final void setClipMode(int mode) {
        MediaClip mediaClip = getCurrentClip();
        if (videoPlayer != null && mediaClip != null) {
            mediaClip.setMode(mode);
            if (mode == 2) {
                mediaClip.setOffset(mediaClip.getAspectMargin());
            } else {
                mediaClip.setOffset(0);
            }
            mediaClip.updateMatrix();
        }
    }

    public void applyClipModeToAll(int mode) {
        if (videoPlayer == null || getCurrentClip() == null) {
            return;
        }
        int index = timeline.indexOfClip(getCurrentClip());
        // The old mode is read from the clip only when the current clip is first. Any other clip
        // is treated as mode 1, so the middle branch runs only when leaving mode 7 from the first
        // clip.
        int oldMode = index == 0 ? getCurrentClip().getFrameOffset() : 1;
        // Mode 7 zooms to the timeline aspect ratio, and every other mode zooms to speed.
        setZoom(mode == 7 ? (float) timeline.getAspectRatio() : (float) timeline.getSpeed());
        if (mode == 7) {
            // Mode 7 is applied to every clip, each offset by its own aspect margin.
            for (int i = 0; i < timeline.getClipCount(); ++i) {
                MediaClip item = timeline.getClip(i);
                item.setMode(mode);
                item.setOffset(item.getAspectMargin());
                item.updateMatrix();
            }
        } else if (oldMode == 7) {
            // Leaving mode 7, the current clip gets the new mode and every other clip gets mode 1.
            // All of them then share the same offset rule.
            for (int i = 0; i < timeline.getClipCount(); ++i) {
                MediaClip item = timeline.getClip(i);
                if (item == getCurrentClip()) {
                    item.setMode(mode);
                } else {
                    item.setMode(1);
                }

                if (mode == 2) {
                    item.setOffset(item.getAspectMargin());
                } else {
                    item.setOffset(0);
                }
                item.updateMatrix();
            }
        } else {
            // Otherwise only the current clip changes, using the same offset rule as setClipMode.
            getCurrentClip().setMode(mode);
            if (mode == 2) {
                getCurrentClip().setOffset(getCurrentClip().getAspectMargin());
            } else {
                getCurrentClip().setOffset(0);
            }
            getCurrentClip().updateMatrix();
        }
    }

    public final long getDuration() {
        return timeline.getTotalDuration();
    }

    public final int getClipCount() {
        return timeline.getClipCount();
    }

    public Bundle getPresenterState() {
        return presenterState;
    }

    /**
     * Registers this presenter as the seek-state, status and clip-position listener. It also takes
     * the player's music player and bounds playback from 0 to the timeline's total duration.
     */
    public final void attachPlayer(RenderHost host) {
        playerHost = host;
        videoPlayer = playerHost.getPresenter();
        videoPlayer.onPrepared2(this);
        videoPlayer.addStatusListener(this);
        videoPlayer.addClipPositionListener(this);
        playbackController = videoPlayer.getTimelineListener();
        videoPlayer.setTimeProvider(new PlayerTimeProvider(this));
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (videoPlayer != null) {
            // The position is saved only when a player exists, and onRestoreInstanceState reads -1
            // when it is absent.
            bundle.putLong("mPreviousPosition", videoPlayer.getCurrentPosition2());
            Logger.e("BaseVideoPresenter", getTag() + ", saveVideoState-mPreviousPosition=" + videoPlayer.getCurrentPosition2());
        }
        // Stored under getTag(), the same key onCreate reads back.
        bundle.putBundle(getTag(), presenterState);
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // When the key is missing, -1 disables the replay in onPlaybackStatus.
        previousPosition = bundle.getLong("mPreviousPosition", -1L);
        Logger.e("BaseVideoPresenter", getTag() + ", restoreVideoState-mPreviousPosition=" + previousPosition);
    }

    /**
     * Snapshots the timeline and audio clip state. loadTimeline reloads both managers from
     * context.
     */
    public void initTimeline() {
        timeline.saveState();
        editHelper.saveState();
    }

    public void loadTimeline() {
        timeline.loadState(context);
        editHelper.reloadFromPrefs(context);
    }

    /**
     * Cancels the pending replay seek in onPlaybackStatus.
     */
    final void clearPreviousPosition() {
        previousPosition = -1L;
    }

    /**
     * Nulling playbackController makes later seeks and pauses skip music. A second call does nothing.
     */
    public final void releaseSync() {
        if (playbackController != null) {
            playbackController.releasePlayer();
            videoPlayer.setTimelineListener((MusicPlayer) null);
            playbackController = null;
        }
    }

    public void togglePlayback() {
        // The view is shown only when the player is not seeking and the view reports it is not
        // playing.
        if (!videoPlayer.isSeeking() && !view.isPlaying()) {
            view.setVisible(true);
        }
        // Play or pause is chosen by the player's own state, not the view's.
        if (videoPlayer.isPlaying2()) {
            videoPlayer.pause();
        } else {
            videoPlayer.play();
        }
    }

    public void startPlayback() {
        videoPlayer.startPlayer();
    }

    public final void refreshView() {
        if (playerHost != null) {
            playerHost.requestRender();
        }
    }

    /**
     * The timeline's current clip wins, and the player's clip is used otherwise, which needs
     * videoPlayer when the timeline has none.
     */
    public MediaClip getCurrentClip() {
        return timeline.getCurrentClip() != null ?
                timeline.getCurrentClip() : videoPlayer.getCurrentClipObject();
    }

    public final void setCanvasSize(int width, int height) {
        // A plain width by height rect is zoomed by the timeline speed.
        applyCanvasSize(new Rect(0, 0, width, height), (float) timeline.getSpeed());
    }

    protected final void updatePlayState(int state) {
        // Statuses 3 and 6 show, enable and unlock the view. Status 4 enables and locks it, status
        // 5 disables it, and any other status leaves it unchanged.
        switch (state) {
            case 3:
            case 6:
                view.setVisible(true);
                view.setEnabled(true);
                view.setLocked(false);
                break;
            case 4:
                view.setEnabled(true);
                view.setLocked(true);
                break;
            case 5:
                view.setEnabled(false);
                break;
        }
    }

    protected final void seekAndPause(int mode) {
        videoPlayer.pause();
        // The same value is passed as both the play mode and the clip index.
        videoPlayer.setPlayMode(mode);
        videoPlayer.seekToClip(mode);
    }

    private final class ForceSeekTask
            implements Runnable {
        long seekPosition = 0L;

        private ForceSeekTask() {
        }

        @Override
        public final void run() {
            // Repeats the stored seek with both flags true, then schedules controlsRunnable 400 ms
            // later.
            if (videoPlayer != null) {
                Logger.e("BaseVideoPresenter", "forceSeekTo:" + seekPosition);
                videoPlayer.seekTo(seekPosition, true, true);
                HandlerUtils.postDelayed(controlsRunnable, 400L);
            }
        }
    }
}
