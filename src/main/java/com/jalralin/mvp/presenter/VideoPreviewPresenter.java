/*
 * Drives a single-video preview screen. It takes a path from the arguments, loads file info off
 * the main thread, wraps it in one MediaClip inserted into the player, and mirrors player
 * callbacks onto the PlaybackView. Seeking has two stages: a scrub issues a fast seek and posts
 * ForceSeekRunnable, which makes an exact seek 500 ms later unless another seek cancels it. The
 * package-private fields are shared with the helper runnables and listeners, which read and write
 * them directly.
 */
package com.jalralin.mvp.presenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.SeekBar;

import com.jalralin.baseutils.utils.FileNameUtils;
import com.jalralin.baseutils.utils.FileUtils;
import com.jalralin.baseutils.utils.HandlerUtils;
import com.jalralin.baseutils.utils.Logger;
import com.jalralin.dialog.TimeFormatter;
import com.jalralin.instashot.ProcessingException;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.ga.PreviewAnalytics;
import com.jalralin.instashot.videoengine.VideoFileInfo;
import com.jalralin.mvp.base.BasePresenter;
import com.jalralin.mvp.view.PlaybackView;
import com.jalralin.mvp.view.RenderHost;

import java.util.Arrays;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class VideoPreviewPresenter extends BasePresenter<PlaybackView>
        implements VideoPlayer.ClipPositionListener, VideoPlayer.SeekStateListener,
        VideoPlayer.PlaybackStatusListener {

  private final String tag = "VideoPreviewPresenter";

  /**
   * Obtained from the view's RenderHost in onCreate and null before that, which many methods check
   * for.
   */
  VideoPlayer player;
  MediaClip clipItem;
  /**
   * Stays -1 until onCreate starts a load; both init consumers subtract it from the current time
   * to report how long loading took.
   */
  long loadStartTime;
  /**
   * -1 means there is nothing to resume. It is set when scrubbing starts, when isBlockingHome
   * pauses, or from saved state, and onPlaybackState consumes it after state 0.
   */
  int previousPlayState;
  boolean userSeeking;
  /**
   * Last bar position chosen by the user, -1 until a drag; onStopTrackingTouch commits an exact
   * seek only when it is not -1.
   */
  long seekTarget;

  /**
   * Restored position, -1 when there is none; on status 3 the presenter seeks here instead of
   * posting ResumePlaybackRunnable.
   */
  private long previousPosition;
  /**
   * Latest position from onClipPosition; updatePlayState uses it to tell whether playback stopped
   * near the clip's end.
   */
  private long currentPosition;

  private RenderHost playerHolder;
  private final ForceSeekRunnable forceSeekRunnable;
  private final Runnable updateRunnable;
  /**
   * Non-null while an auto-hide may still run; toggleControls and updatePlayState branch on
   * whether it is null.
   */
  Runnable hideControlsRunnable;

  public VideoPreviewPresenter() {
    // Each -1 marks a position, state or time as not yet set.
    previousPosition = -1;
    previousPlayState = -1;
    userSeeking = false;
    seekTarget = -1;
    currentPosition = -1;
    loadStartTime = -1;
    forceSeekRunnable = new ForceSeekRunnable();
    updateRunnable = new PlayingStateRunnable(this);
    hideControlsRunnable = new HideControlsRunnable(this);
  }

  @Override
  public boolean onCreate(Intent intent, Bundle args, Bundle savedInstanceState) {
    super.onCreate(intent, args, savedInstanceState);
    // The view must already be set here; the presenter then registers itself for prepare, status
    // and clip position callbacks.
    playerHolder = view.getRenderHost();
    player = playerHolder.getPresenter();
    player.onPrepared2(this);
    player.addStatusListener(this);
    player.addClipPositionListener(this);
    // Null args give a null path; if pathToUri yields null, loading is skipped and only a log line
    // is written.
    String path = args != null ? args.getString("Key.Video.Preview.Path") : null;
    Uri uri = FileUtils.pathToUri(path);
    if (uri != null) {
      // In state 0 the controls are disabled and shown until the clip loads; InitSuccessConsumer
      // enables them again.
      if (player.getPlayState() == 0) {
        view.setPlaybackEnabled(false);
        view.setPlaybackVisible(true);
      }
      Logger.error(tag, "初始化视频信息");
      PreviewAnalytics.logLoadStarted();
      loadStartTime = System.currentTimeMillis();
      // The source and LoadVideoInfoFunction run on an io thread; after observeOn, createMediaItem
      // and the consumers run on the Android main thread, where player and view calls happen.
      io.reactivex.Observable.create(new VideoUriSource(this, uri))
          .map(new LoadVideoInfoFunction(this))
          .subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .map(new CreateMediaItemFunction(this))
          .subscribe(new InitSuccessConsumer(this), new InitErrorConsumer(this), new InitCompleteAction(this));
    } else Logger.error(tag, "initVideoInfo failed: uri == null");
    return true;
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
    if (player != null) {
      // The restore step reads this back into previousPosition, and status 3 then seeks there.
      savedInstanceState.putLong("mPreviousPosition", player.getCurrentPosition2());
      savedInstanceState.putInt("mPreviousPlayState", previousPlayState);
      Logger.error(tag, "saveVideoState-mPreviousPosition=" + player.getCurrentPosition2());
      Logger.error(tag, "saveVideoState-mPreviousPlayState=" + previousPlayState);
    }
  }

  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // Missing keys fall back to -1, which means there is nothing to restore.
    previousPosition = savedInstanceState.getLong("mPreviousPosition", -1);
    previousPlayState = savedInstanceState.getInt("mPreviousPlayState", -1);
    Logger.error(tag, "restoreVideoState-mPreviousPosition=" + previousPosition);
    Logger.error(tag, "restoreVideoState-mPreviousPlayState=" + previousPlayState);
  }

  @Override
  public boolean isBlockingHome() {
    super.isBlockingHome();
    if (player != null) {
      // Stores the state so a later state 0 can restart playback; only state 5 is paused.
      previousPlayState = player.getPlayState();
      if (previousPlayState == 5) player.pause();
    }
    return true;
  }

  @Override
  public boolean release() {
    super.release();
    // Returns false and skips the reset when no player was ever obtained.
    if (player == null) {
      Logger.error(tag, "processDestroy failed: mVideoPlayer == null");
      return false;
    }
    player.reset();
    return true;
  }

  MediaClip createMediaItem(VideoFileInfo videoFileInfo) throws ProcessingException {
    clipItem = new MediaClip();
    clipItem.setFrameListener(player);
    // The ratio is width over height in float, so 1920x1080 gives about 1.778. A zero height has
    // already been rejected by LoadVideoInfoFunction.
    clipItem.setPlaybackRatio((double) ((float) videoFileInfo.getWidth() / videoFileInfo.getHeight()));
    clipItem.applyFileInfo(videoFileInfo);
    clipItem.setZOrder(7);
    clipItem.setMode(-1);
    clipItem.updateMatrix();

    player.setTimeProvider(new PlayerRangeProvider(this));
    try {
      player.insertClips(Arrays.asList(clipItem), 0);
      Logger.error(tag, "initPlayer result: true");
    } catch (Exception e2) {
      e2.printStackTrace();
      throw new ProcessingException(4107);
    }
    Logger.error(tag, "视频相关信息：\n文件扩展名："
            + FileNameUtils.getExtension(videoFileInfo.getPath())
            + ", \n" + videoFileInfo);
    return clipItem;
  }

  /**
   * Ignores negative times and a missing player. It cancels pending indicator and force-seek
   * callbacks first, so only the latest seek's follow-up runs. A non-forced seek is repeated
   * exactly 500 ms later unless another seekTo cancels it; a forced seek schedules the indicator
   * check instead.
   */
  protected void seekTo(long timeMs, boolean forceChange, boolean reportStatus) {
    if (player != null && timeMs >= 0) {
      HandlerUtils.removeCallbacks(updateRunnable);
      HandlerUtils.removeCallbacks(forceSeekRunnable);
      view.setPlaybackVisible(false);
      view.setPlaybackLocked(false);
      player.seekTo(timeMs, forceChange, reportStatus);
      if (!forceChange) {
        forceSeekRunnable.position = timeMs;
        HandlerUtils.postDelayed(forceSeekRunnable, 500L);
      } else HandlerUtils.postDelayed(updateRunnable, 500L);
    }
  }

  @Override
  public void onPlaybackState(int state, int positionMs) {
    // State 0 clears the indicator and, unless the user is dragging, applies previousPlayState.
    // State -1 drops any pending force seek and re-arms the indicator check.
    switch (state) {
      case 0:
        Logger.error(tag, "showLoadingIndicator seek completed");
        HandlerUtils.removeCallbacks(updateRunnable);
        view.setPlaybackVisible(false);
        if (player != null && !userSeeking) {
          if (positionMs == 0 && previousPlayState == 4) updatePlayState(player.getPlayState());
          if (previousPlayState == 5) HandlerUtils.postDelayed(new StartPlaybackRunnable(this), 200L);
          // Reset here, so a stored state triggers its restart only once.
          previousPlayState = -1;
        }
        break;
      case -1:
        HandlerUtils.removeCallbacks(updateRunnable);
        HandlerUtils.removeCallbacks(forceSeekRunnable);
        HandlerUtils.postDelayed(updateRunnable, 500L);
        break;
      default:
        break;
    }
  }

  /**
   * Sets the lock, selection and icon for states 4, 5 and 6; other states change nothing here.
   */
  private void updatePlayState(int state) {
    switch (state) {
      case 4:
        view.setPlaybackLocked(true);
        view.setPlaybackSpeed(R.drawable.ic_play);
        break;
      case 5:
        view.setPlaybackLocked(false);
        view.setPlaybackVisible(false);
        if (hideControlsRunnable == null) view.setPlaybackSelected(false);
        view.setPlaybackSpeed(R.drawable.ic_pause);
        break;
      case 6:
        view.setPlaybackLocked(true);
        view.setPlaybackSelected(true);
        view.setPlaybackSpeed(R.drawable.ic_play);
        break;
      default:
        break;
    }

    // Playback stopped within 200000 of the clip's end.
    if (state == 6
            && !userSeeking
            && player != null
            && clipItem != null
            && currentPosition >= clipItem.getTotalLength() - 200000L) {
      // For example, with a total length of 5,000,000 the threshold is 4,800,000, so a current
      // position of 4,850,000 triggers the refresh.
      view.refreshPlayback();
    }
  }

  /**
   * Locks the controls unless seeking, then pauses or plays depending on isPlaying2.
   */
  public void togglePlayPause() {
    if (player != null) {
      if (!player.isSeeking()) view.setPlaybackLocked(true);
      if (player.isPlaying2()) player.pause();
      else player.play();
    }
  }

  public void stop() {
    if (player != null) player.startPlayer();
  }

  /**
   * Cancels any pending auto-hide every time, so the controls stay until toggled again. With a
   * hide pending, it only turns locked and selected on where they are off. Otherwise both are set
   * to the opposite of isPlaybackRunning.
   */
  public void toggleControls() {
    if (player != null) {
      if (hideControlsRunnable != null) {
        if (!view.isPlaybackReady()) view.setPlaybackLocked(true);
        if (!view.isPlaybackRunning()) view.setPlaybackSelected(true);
      } else {
        boolean locked = view.isPlaybackRunning();
        view.setPlaybackSelected(!locked);
        if (!locked) view.setPlaybackLocked(true);
        else view.setPlaybackLocked(false);
      }
      HandlerUtils.removeCallbacks(hideControlsRunnable);
      hideControlsRunnable = null;
    }
  }

  @Override
  public void onPlaybackStatus(int state, int action, int clipIndex, int duration) {
    // Runs updatePlayState for every status. Status 3 also shows the indicator, then either seeks
    // to a restored position or posts ResumePlaybackRunnable.
    if (player != null) {
      updatePlayState(state);
      switch (state) {
        case 3:
          view.setPlaybackVisible(true);
          if (previousPosition >= 0) {
            Logger.error(tag, "mPreviousPosition=" + previousPosition);
            seekTo(previousPosition, true, true);
          } else HandlerUtils.post(new ResumePlaybackRunnable(this));
          break;
        default:
          break;
      }
    }
  }

  public SeekBar.OnSeekBarChangeListener createSeekBarListener() {
    return new ProgressSeekListener(this);
  }

  @Override
  public void onClipPosition(MediaClip clip, long currentPositionUs) {
    if (clip != null && playerHolder != null && player != null) {
      playerHolder.requestRender();
      currentPosition = currentPositionUs;
      if (player.getCurrentPosition2() >= clip.getTotalLength() && player.isLooping()) player.startPlayer();
      if (!userSeeking && !player.isSeeking()) {
        view.setPlaybackIndex((int) (currentPositionUs * 100L / clip.getTotalLength()));
        view.setPlaybackTitle(TimeFormatter.formatTime(currentPositionUs));
      }
    }
  }

  @Override
  public String getTag() {
    return tag;
  }

  // Repeats a pending scrub position as an exact seek.
  private final class ForceSeekRunnable implements Runnable {
    /**
     * seekTo writes this just before posting the runnable; it stays 0 until then.
     */
    long position = 0L;

    @Override
    public void run() {
      if (player != null) {
        Logger.error(tag, "forceSeekTo:" + position);
        player.seekTo(position, true, true);
        // Posts the indicator check 400 ms later, so the indicator appears if the exact seek is
        // still running.
        HandlerUtils.postDelayed(updateRunnable, 400L);
      }
    }
  }
}
