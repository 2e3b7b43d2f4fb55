/*
 * Shared base for video presenters: attachPlayerHost registers this presenter with the host's
 * player, whose callbacks then map numeric states onto the view's loading, saving, playing and
 * controls flags. Seeks go through seekTo, which cancels pending follow-ups and schedules either a
 * delayed confirming seek or the shared delayed runnable. The position saved with instance state
 * is replayed once when the player next reports status 3.
 */
package com.jalralin.mvp.presenter;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;

import com.jalralin.monitor.SettingsBackup;
import com.jalralin.baseutils.utils.DimensionUtils;
import com.jalralin.baseutils.utils.HandlerUtils;
import com.jalralin.baseutils.utils.Logger;
import com.jalralin.dialog.AppUtils;
import com.jalralin.dialog.CanvasUtils;
import com.jalralin.instashot.app.AppContextHolder;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.common.MediaClipManager;
import com.jalralin.instashot.common.MusicPlayer;
import com.jalralin.mvp.base.SimplePresenter;
import com.jalralin.mvp.view.ClipView;
import com.jalralin.mvp.view.RenderHost;

public abstract class BaseVideoPresenter<V extends ClipView> extends
        SimplePresenter<V>
        implements VideoPlaybackCallbacks {
    protected MediaClipManager timelineManager;
    protected SettingsBackup cacheManager;
    protected Rect videoRect;
    protected Bundle presenterState;
    /**
     * Pending replay position for status 3, with -1 meaning none; it starts at 0, so a fresh
     * presenter seeks to 0 once.
     */
    protected long previousPosition = 0;
    protected VideoPlayer player;
    protected MusicPlayer musicPlayer;
    protected RenderHost playerHost;
    protected boolean userSeeking = false;

    private final Runnable loadingRunnable = new ShowControlsRunnable(this);

    /**
     * One reused task: seekTo cancels it and overwrites its position before reposting, so only the
     * latest non-holding seek gets confirmed.
     */
    private final BaseVideoPresenter<V>.ForceSeekTask forceSeekTask = new ForceSeekTask();

    /**
     * context is already set here, since BasePresenter's field initializers run before this
     * constructor body.
     */
    public BaseVideoPresenter() {
        cacheManager = new SettingsBackup();
        timelineManager = MediaClipManager.getInstance(context);
    }

    protected final void updateVideoRect(Rect rect, float ratio) {
        videoRect = CanvasUtils.calculateCanvasRect(
                rect, ratio, DimensionUtils.getPadding(context));
        AppContextHolder.canvasRect.set(videoRect);
        view.setCanvasSize(videoRect.width(), videoRect.height());
    }

    /**
     * Ignored without a player or for a negative timestamp. Example: seekTo(2000, false, false)
     * seeks, then 500 ms later ForceSeekTask seeks to 2000 again holding and silent, and
     * loadingRunnable follows 400 ms after that; with hold true only loadingRunnable is posted, at
     * 500 ms.
     */
    protected final void seekTo(long timestamp, boolean hold, boolean slient) {
        if (player != null) {
            if (timestamp >= 0) {
                HandlerUtils.remove(loadingRunnable);
                HandlerUtils.remove(forceSeekTask);
                view.setSaving(false);
                view.setLoading(false);
                player.seekTo(timestamp, hold, slient);
                if (!hold) {
                    forceSeekTask.position = timestamp;
                    HandlerUtils.postDelayed(forceSeekTask, 500L);
                } else {
                    HandlerUtils.postDelayed(loadingRunnable, 500L);
                }
            }
        }
    }

    /**
     * State 5 clears loading, 3 and 6 show loading and hide controls, 4 shows loading and
     * controls; other codes change nothing.
     */
    private void updatePlayerState(int state) {
        switch (state) {
            case 5:
                view.setLoading(false);
                break;

            case 3:
            case 6:
                view.setLoading(true);
                view.setControlsVisible(false);
                break;

            case 4:
                view.setLoading(true);
                view.setControlsVisible(true);
                break;
        }
    }

    /**
     * No player counts as seeking.
     */
    protected final boolean isPlayerSeeking() {
        return player == null || player.isSeeking();
    }

    /**
     * super.onCreate restores previousPosition first. A fresh start gets an empty state bundle and
     * calls timelineManager.saveState(); a restore reads the bundle stored under getTag(), which
     * is null if that key is missing.
     */
    @Override
    public boolean onCreate(Intent intent, Bundle args, Bundle savedInstanceState) {
        super.onCreate(intent, args, savedInstanceState);
        if (savedInstanceState != null) {
            presenterState = savedInstanceState.getBundle(this.getTag());
        } else {
            presenterState = new Bundle();
            timelineManager.saveState();
        }
        return true;
    }

    @Override
    public final boolean isBlockingHome() {
        return super.isBlockingHome();
    }

    public boolean onBackPressed() {
        onReleaseResources();
        return false;
    }

    public boolean onHomePressed() {
        onReleaseResources();
        return false;
    }

    /**
     * Always returns true, after subclass cleanup, clearing the timeline's current clip and
     * backing up settings.
     */
    @Override
    public boolean release() {
        onReleaseResources();
        if (timelineManager != null) {
            timelineManager.setCurrentClip(null);
        }
        if (cacheManager != null) {
            SettingsBackup.backupSettings(context);
        }
        return true;
    }

    protected void onReleaseResources() {
    }

    /**
     * Flags are applied first; status 3 then replays previousPosition as a holding, silent seek
     * and sets it to -1 so the replay happens once.
     */
    @Override
    public final void onPlaybackStatus(int status, int playbackStatus, int progress, int cachingStatus) {
        updatePlayerState(status);
        switch (status) {
            case 3:
                view.setSaving(false);
                if (previousPosition >= 0) {
                    Logger.log("BaseVideoPresenter", getTag() + "-mPreviousPosition=" + previousPosition);
                    seekTo(previousPosition, true, true);
                    previousPosition = -1;
                }
                break;
        }
    }

    /**
     * Status -1 cancels pending tasks, clears playing, saving and loading, and reposts
     * loadingRunnable after 500 ms. Status 0 with playbackStatus 0 marks playing and reapplies the
     * player's own state.
     */
    @Override
    public void onPlaybackState(int status, int playbackStatus) {
        switch (status) {
            case -1:
                HandlerUtils.remove(loadingRunnable);
                HandlerUtils.remove(forceSeekTask);
                view.setPlaying(false);
                view.setSaving(false);
                view.setLoading(false);
                HandlerUtils.postDelayed(loadingRunnable, 500L);
                break;
            case 0:
                Logger.log("BaseVideoPresenter", "showLoadingIndicator seek completed");
                HandlerUtils.remove(loadingRunnable);
                view.setSaving(false);
                if (playbackStatus == 0) {
                    view.setPlaying(true);
                    updatePlayerState(player.getPlayState());
                }
                break;
        }
    }

    @Override
    public void onClipPosition(MediaClip clip, long timestamp) {
        Logger.log("BaseVideoPresenter", "onVideoUpdated timestamp=" + timestamp);
        playerHost.requestRender();
        if (player.getCurrentPosition2() >= timelineManager.getTotalDuration()
                && player.isLooping()) {
            pausePlayer();
        }

        int index = timelineManager.indexOfClip(getCurrentClip());
        if (!userSeeking && !player.isSeeking() && index >= 0) {
            AppUtils.formatTimeWithTenths(timestamp);
        }
    }

    /**
     * Must run before the callbacks and before the methods that use player without a null check,
     * such as pausePlayer and resetPlayer.
     */
    public final void attachPlayerHost(RenderHost host) {
        playerHost = host;

        player = host.getPresenter();
        player.onPrepared2(this);
        player.addStatusListener(this);
        player.addClipPositionListener(this);
        musicPlayer = player.getTimelineListener();
        player.setTimeProvider(new DefaultTrimTimeListener(this));
    }

    /**
     * The position is saved only when a player exists, but the state bundle is always stored. A
     * missing position restores as -1, which disables the replay.
     */
    @Override
    public void onSaveInstanceState(Bundle args) {
        super.onSaveInstanceState(args);
        if (player != null) {
            args.putLong("mPreviousPosition", player.getCurrentPosition2());
            Logger.log("BaseVideoPresenter",
                    getTag() + ", saveVideoState-mPreviousPosition=" + player.getCurrentPosition2());
        }
        args.putBundle(getTag(), presenterState);
    }

    @Override
    public void onRestoreInstanceState(Bundle args) {
        super.onRestoreInstanceState(args);
        previousPosition = args.getLong("mPreviousPosition", -1);
        Logger.log("BaseVideoPresenter",
                getTag() + ", restoreVideoState-mPreviousPosition=" + previousPosition);
    }

    public final Bundle getPresenterState() {
        return presenterState;
    }

    public final MediaClip getCurrentClip() {
        return timelineManager.getCurrentClip() != null ? timelineManager.getCurrentClip() :
                player.getCurrentClipObject();
    }

    /**
     * Pauses when playing and plays otherwise. Beforehand the view is marked playing when no seek
     * is running and view.isValid() is false.
     */
    public void togglePlayback() {
        if (player == null) {
            return;
        }

        if (!player.isSeeking() && !view.isValid()) {
            view.setPlaying(true);
        }
        if (player.isPlaying2()) {
            player.pause();
        } else {
            player.play();
        }
    }

    public void pausePlayer() {
        player.startPlayer();
    }

    protected final void resetPlayer() {
        player.pause();
        player.setPlayMode(0);
        player.seekToClip(0);
    }

    /**
     * Re-checks the player when it fires, seeks again holding and silent, then posts
     * loadingRunnable after 400 ms.
     */
    private final class ForceSeekTask implements Runnable {
        long position = 0;

        private ForceSeekTask() {
        }

        @Override
        public final void run() {
            if (player != null) {
                Logger.log("BaseVideoPresenter", "forceSeekTo:" + position);
                player.seekTo(position, true, true);
                HandlerUtils.postDelayed(loadingRunnable, 400L);
            }
        }

    }
}
