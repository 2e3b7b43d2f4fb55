/*
 * Shared base for presenters that trim or split one timeline clip. onCreate resolves the current
 * clip and its timeline offset, lets the subclass load cut state on first creation only, then
 * installs a TrimTimeListener so the player's range follows the static trim and split fields.
 * Those static fields are shared by all instances and carried across recreation by
 * onSaveInstanceState and onRestoreInstanceState. applyTrim and applyCutRange commit a range to
 * the timeline and refresh the thumbnail, splitAt divides the clip, and the playback callbacks
 * loop or refresh when the position reaches the end of the selected range.
 */
package com.jalralin.mvp.presenter;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;

import java.util.List;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.dialog.AppUtils;
import com.jalralin.dialog.VideoThumbnailWorker;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.widget.HorizontalClipsHelper;
import com.jalralin.mvp.view.MediaView;

public abstract class VideoTrimBasePresenter<V extends MediaView>
    extends EditedClipPresenter<V> {

  /**
   * Copied from the clip in onCreate; slider times are source times divided by it around
   * splitLeftTime, and the get*Position methods multiply it back.
   */
  float speed;
  long clipStartTime = 0L; // 片段在时间轴上的起始时间

  /**
   * Slider time of the handle last dragged; subclasses seek to clipStartTime plus its offset from
   * splitLeftTime.
   */
  long dragPosition = 0L;

  /**
   * When false, togglePlayback in trim mode restarts from the trim start instead of resuming;
   * every play sets it back to true.
   */
  boolean resumeOnFinish = true;
  /**
   * Set by beginTouchDrag; while true, onPlaybackState rewrites type 0 reports.
   */
  boolean isTouching = false;

  MediaClip mediaClip = null;
  // 模式
  static int MODE_TRIM = 0;
  static int MODE_SPLIT = 1;

  // 切割的起始时间和结束时间  就是起始时间 和 终止时间(与分割的)
  static long cutStartTime, cutEndTime;
  // 裁剪的起始时间和终止时间  是在切割的起始时间与结束时间
  static long trimStartTime, trimEndTime;
  // 切割的总时间
  static long cutTotalTime;

  // 切分的起始时间 和 终止时间
  static long splitLeftTime, splitRightTime;

  // 视频关联的片段索引
  int clipIndex = -1;

  // 剪裁的起始位置
  static long cutStartPosition;
  // 切分的总时间
  static long splitTotalTime;

  // 当前的模式（裁剪和分割）
  static int currentMode = MODE_TRIM;

  /**
   * A new provider per instance, installed on the player in onCreate and enterTrimMode.
   */
  protected VideoPlayer.TimeProvider timeListener
      = new TrimTimeListener(this);

  /**
   * Runs in onCreate before speed is read from the clip, so an implementation must not rely on
   * speed.
   */
  protected abstract void loadCutState();

  /**
   * Reached through restoreTrimState at the end of onCreate, after speed is set.
   */
  protected abstract void updateTrimView();

  public abstract boolean onTrimDrag(float start, float end, boolean fromLeft);

  @Override
  public final boolean onCreate(Intent intent, Bundle args, Bundle savedInstanceState) {
    super.onCreate(intent, args, savedInstanceState);

    mediaClip = getCurrentClip();
    clipIndex = timeline.indexOfClip(mediaClip);
    // On this early return the player's time provider is left as it was.
    if (mediaClip == null || clipIndex < 0) {
      Logger.e(getTag(), "processInitVideoTrim failed: mediaClip == null");
      return false;
    }
    Logger.e("TesterLog-Cut Video", getTag() + " onPresenterCreated");

    clipStartTime = timeline.getClipStartTime(clipIndex); // 获取片段的起始位置

    if (mediaClip.getSourceUri() == null) {
      Logger.e(getTag(), "processInitVideoTrim failed: uri == null");
      return false;
    }

    // With saved state, loadCutState is skipped and the static fields keep the values they already
    // hold, such as those written by onRestoreInstanceState.
    if (savedInstanceState == null) {
      loadCutState();
    }

    speed = mediaClip.getSpeed();
    // Comes after speed is set so subclasses can rescale trim bounds by it.
    restoreTrimState(savedInstanceState);

    view.setMediaRotation(speed);
    view.showMediaClip(mediaClip);

    videoPlayer.setTimeProvider(timeListener);

    return true;
  }

  protected void restoreTrimState(Bundle savedInstanceState) {
    updateTrimView();
  }

  // 播放范围的结束位置
  protected final long getCurrentPosition() {
    // In trim mode the right handle's source time is scaled back by speed, giving trimEndTime
    // minus splitLeftTime; e.g. clipStartTime 10,000,000, splitLeftTime 0, trimEndTime 4,000,000,
    // speed 2 gives 8,000,000 / 2 + 10,000,000 = 14,000,000. In split mode the cut span is divided
    // by speed instead.
    return currentMode == MODE_TRIM
        ? clipStartTime + (long) ((getTrimEndPosition() - splitLeftTime) / speed)
        : clipStartTime + (long) ((cutEndTime - cutStartTime) / speed);
  }

  /**
   * Pauses before trimming; if the timeline rejects the range nothing else changes, otherwise the
   * player replays the clip over the new range and a thumbnail bounded by 72dp, at the clip's
   * width-to-height ratio, is regenerated.
   */
  protected final boolean applyCutRange(final long startPosition, final long endPosition) {
    videoPlayer.pause();
    boolean isUpdated = timeline.trimClip(mediaClip, startPosition, endPosition);
    if (!isUpdated) return false;

    videoPlayer.playRange(clipIndex, startPosition, endPosition);

    // Update thumbnail
    int pixel = AppUtils.dpToPx(context, 72.0F);
    Point point = HorizontalClipsHelper.calcThumbnailSize(pixel, pixel,
        (float) mediaClip.getWidth() / mediaClip.getHeight());
    VideoThumbnailWorker.showThumbnail(context, mediaClip, point.x, point.y);
    return true;
  }

  /**
   * Splits at one source position. Element 0 of the result keeps clipIndex and only has its play
   * range reset; each later element is placed at clipIndex + i in the view and player with its own
   * range and speed. Every piece gets a thumbnail, and a null result returns false.
   */
  protected final boolean splitAt(final long position) {
    videoPlayer.pause();
    List<MediaClip> clips = timeline.splitClip(mediaClip, new long[]{position});

    // Update thumbnail
    int pixel = AppUtils.dpToPx(context, 72.0F);
    Point point = HorizontalClipsHelper.calcThumbnailSize(pixel, pixel,
        (float) mediaClip.getWidth() / mediaClip.getHeight());

    if (clips != null) {
      final int count = clips.size();
      for (int i = 0; i < count; ++i) {
        MediaClip clip = clips.get(i);
        if (i != 0) {
          view.setClipAt(clipIndex + i, clip); // 添加一个片段
          videoPlayer.moveClip(clip, clipIndex + i - 1); // 移动剪切拆分后的片段
          videoPlayer.playRange(clipIndex + i, clip.getStartTime(), clip.getEndTime()); // 片段播放范围
          videoPlayer.setClipSpeed(clipIndex + i, clip.getSpeed());    //设置片段速度
        } else {
          videoPlayer.playRange(clipIndex, clip.getStartTime(), clip.getEndTime());
        }

        VideoThumbnailWorker.showThumbnail(context, clip, point.x, point.y);
      }
      return true;
    }

    return false;

  }

  public boolean applyTrim() {
    // Computed before applyCutRange changes the clip, so it compares the clip's old range with the
    // cut fields; only a changed range refreshes the strip item.
    final boolean isUpdated = mediaClip == null ||
        mediaClip.getStartTime() != cutStartTime ||
        mediaClip.getEndTime() != cutEndTime;

    if (applyCutRange(cutStartTime, cutEndTime)) {

      if (isUpdated) {
        HorizontalClipsHelper.getInstance().refreshClip(clipIndex);
        view.updateClip(clipIndex);
      }

      // After a successful trim the player is paused at the clip and released, and the view shows
      // the new total duration.
      pauseAndSeekToClip(clipIndex);
      videoPlayer.releasePlayer();
      view.setMediaTime(timeline.getTotalDuration());
      return true;
    }

    return false;

  }

  /**
   * The base version always returns false; VideoTrimPresenter overrides it with the real checks.
   */
  public boolean validateTrim() {
    return false;
  }

  @Override
  public final boolean release() {
    super.release();

    if (getCurrentClip() != null) {
      getCurrentClip();
    }
    return false;
  }

  /**
   * Seek target used when onPlaybackStatus resets the range; the base returns 0.
   */
  protected long getSeekPosition() {
    return 0;
  }

  @Override
  public final void onPlaybackState(int type, int state) {
    // During a drag a type 0 report reaches the superclass with state 1; other types pass through
    // unchanged.
    switch (type) {
      case 0: {
        if (isTouching) {
          state = 1;
        }
      }
      break;
    }
    super.onPlaybackState(type, state);
  }

  public final void beginTouchDrag() {
    isTouching = true;
    videoPlayer.pause();
    Logger.e("TesterLog-Cut Video", getTag() + " onStartTrackingTouch");
  }

  /**
   * The base only logs; VideoTrimPresenter adds the final seek and clears isTouching.
   */
  public void endTouchDrag(boolean resume) {
    Logger.e("TesterLog-Cut Video", getTag() + " onStartTrackingTouch");
  }


  /**
   * Pauses before the null check, so a missing clip still leaves the player paused; otherwise it
   * re-registers this presenter as prepared, status and clip-position listener and reinstalls the
   * time provider.
   */
  public boolean enterTrimMode() {
    videoPlayer.pause();
    if (mediaClip == null) return false;
    Logger.e("TesterLog-Cut Video", getTag() + " processChangeTrimMode");
    videoPlayer.onPrepared2(this);
    videoPlayer.addStatusListener(this);
    videoPlayer.addClipPositionListener(this);
    videoPlayer.setTimeProvider(timeListener);
    return true;
  }

  @Override
  public String getTag() {
    return "VideoTrimBasePresenter";
  }

  @Override
  public final void onPlaybackStatus(int state, int clipIndex,
      int trackCurrent, int trackBufferd) {
    super.onPlaybackStatus(state, clipIndex, trackCurrent, trackBufferd);
    // On state 3 the range is reset to the split bounds in trim mode or the cut bounds in split
    // mode, and playback seeks to getSeekPosition().
    switch (state) {
      case 3:
        if (currentMode == MODE_TRIM) {
          videoPlayer.playRange(this.clipIndex, splitLeftTime, splitRightTime);
          seekToPosition(getSeekPosition(), true, true);
        } else {
          videoPlayer.playRange(this.clipIndex, cutStartTime, cutEndTime);
          seekToPosition(getSeekPosition(), true, true);
        }
        break;
    }
  }

  @Override
  public final void onClipPosition(MediaClip clip, long position) {
    Logger.e("TesterLog-Cut Video", getTag() + "onVideoUpdated:  timestamp == " + position);
    // Shows the elapsed time relative to the clip start.
    view.setMediaPath(AppUtils.formatTimeWithTenths(position - clipStartTime));
    super.onClipPosition(clip, position);
    if (currentMode == MODE_TRIM && position >= getCurrentPosition()) {

      if (videoPlayer.isLooping()) {
        // The restart offset is clamped to at least 5000, e.g. 3000 becomes 5000 and 200000 stays
        // 200000; without looping the player is only refreshed.
        long startPosition = trimStartTime - splitLeftTime;
        startPosition = (startPosition < 5000L) ? 5000L : startPosition;

        seekToPosition(clipStartTime + startPosition, true, true);
        videoPlayer.play();
      } else {
        videoPlayer.refresh();
      }
    }

    // Split mode always restarts 5000 past the clip start.
    if (currentMode == MODE_SPLIT && position >= getCurrentPosition()) {
      if (videoPlayer.isLooping()) {
        seekToPosition(clipStartTime + 5000L, true, true);
        videoPlayer.play();
      } else {
        videoPlayer.refresh();
      }

    }
  }

  @Override
  public final void togglePlayback() {
    if (videoPlayer.isPlaying2()) {
      videoPlayer.pause();
    } else {
      // In trim mode, playback goes back to the clamped trim start when the previous drag asked
      // not to resume or when the play state is 6; split mode seeks back only on state 6.
      if (currentMode == MODE_TRIM && (!resumeOnFinish
          || videoPlayer.getPlayState() == 6)) {
        long startPosition = trimStartTime - splitLeftTime;
        startPosition = (startPosition < 5000L) ? 5000L : startPosition;

        seekToPosition(clipStartTime + startPosition, true, true);
      }

      if (currentMode == MODE_SPLIT
          && videoPlayer.getPlayState() == 6) {
        seekToPosition(clipStartTime + 5000L, true, true);
      }
      videoPlayer.play();
      resumeOnFinish = true;
    }
  }

  @Override
  public final void startPlayback() {
    if (currentMode == MODE_TRIM) {
      long startPosition = trimStartTime - splitLeftTime;
      startPosition = (startPosition < 5000L) ? 5000L : startPosition;
      seekToPosition(clipStartTime + startPosition, true, true);
    }

    if (currentMode == MODE_SPLIT) {
      seekToPosition(clipStartTime + 5000L, true, true);
    }
    if (playbackController != null) {
      playbackController.seekByVideoPosition(clipStartTime);
    }

    videoPlayer.play();
    resumeOnFinish = true;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves only the cut and split fields, their totals and the mode; VideoTrimPresenter stores
    // the trim bounds and drag position under its own keys.
    outState.putLong("mStoreCutStartTime", cutStartTime);
    outState.putLong("mStoreCutEndTime", cutEndTime);

    outState.putLong("mStoreSplitLeftTime", splitLeftTime);
    outState.putLong("mStoreSplitRightTime", splitRightTime);

    outState.putLong("mCutTotalTime", cutTotalTime);
    outState.putLong("mSplitTotalTime", splitTotalTime);

    outState.putInt("mCurMode", currentMode);
  }

  @Override
  public void onRestoreInstanceState(Bundle bundle){
    super.onRestoreInstanceState(bundle);
    // Bundle getters return 0 for a missing key, so an absent mode restores as MODE_TRIM.
    cutStartTime = bundle.getLong("mStoreCutStartTime");
    cutEndTime = bundle.getLong("mStoreCutEndTime");

    splitLeftTime = bundle.getLong("mStoreSplitLeftTime");
    splitRightTime = bundle.getLong("mStoreSplitRightTime");

    cutTotalTime = bundle.getLong("mCutTotalTime");
    splitTotalTime = bundle.getLong("mSplitTotalTime");

    currentMode = bundle.getInt("mCurMode");
  }

  protected final long getStartPosition() {
    // Scales the distance from cutStartTime by speed; e.g. cutStartPosition 3,000,000,
    // cutStartTime 1,000,000 and speed 2 give 5,000,000.
    return (long) ((cutStartPosition - cutStartTime) * speed + cutStartTime);
  }

  // 根据片段的速率,拿到当前的片段进度
  protected final long getTrimStartPosition() {
    // Turns slider time back into source time; e.g. trimStartTime 2,000,000, splitLeftTime
    // 1,000,000 and speed 1.5 give 2,500,000, truncated by the cast.
    return (long) ((trimStartTime - splitLeftTime) * speed + splitLeftTime);
  }

  // 根据片段的速率,拿到当前的片段进度
  protected final long getTrimEndPosition() {
    // Same conversion for the right handle; getCurrentPosition divides it back by speed.
    return (long) ((trimEndTime - splitLeftTime) * speed + splitLeftTime);
  }

  public final boolean isLongEnough(){
    // cutTotalTime times speed must exceed 2,000,000; e.g. 1,500,000 passes at speed 1.5
    // (2,250,000) but fails at speed 1.
    float duration = cutTotalTime * speed;
    return duration > 2E06F;
  }
}
