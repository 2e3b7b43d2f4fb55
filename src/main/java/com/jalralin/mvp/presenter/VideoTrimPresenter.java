/*
 * Concrete trim screen. The slider works in slider time, which is source time compressed by the
 * clip speed around splitLeftTime, and the bounds are converted back to source time when
 * committing. loadCutState copies the clip's range, fade values and lengths into the shared static
 * fields, and restoreTrimState rescales the trim bounds by speed on first creation only. Drags
 * move a handle, refresh the view and seek without committing; validateTrim enforces a minimum
 * span, applies the range to the timeline and closes the fragment.
 */
package com.jalralin.mvp.presenter;

import android.os.Bundle;

import com.jalralin.dialog.AppUtils;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.fragment.video.VideoTrimFragment;
import com.jalralin.instashot.widget.HorizontalClipsHelper;
import com.jalralin.mvp.view.StickerEditView;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class VideoTrimPresenter extends VideoTrimBasePresenter<StickerEditView> {

  @Override
  protected final void loadCutState() {
    cutStartTime = mediaClip.getStartTime();
    cutEndTime = mediaClip.getEndTime();

    splitLeftTime = mediaClip.getFadeInUs();
    splitRightTime = mediaClip.getFadeOutUs();// 获取右滑条最后的这个时间

    splitTotalTime = mediaClip.getScaledDuration();
    cutTotalTime = mediaClip.getLength();

    trimStartTime = mediaClip.getStartTime();
    trimEndTime = mediaClip.getEndTime();// 获取右滑块的时间

  }

  @Override
  protected final void restoreTrimState(Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      // Restored values are already in slider time, so scaling runs only on first creation; e.g.
      // trimStartTime 5,000,000, splitLeftTime 1,000,000 and speed 2 give 3,000,000.
      trimStartTime =  (long) ((trimStartTime - splitLeftTime) / speed + splitLeftTime);
      trimEndTime =  (long) ((trimEndTime - splitLeftTime) / speed + splitLeftTime);
    }
    dragPosition = trimStartTime;
    super.restoreTrimState(savedInstanceState);
  }

  @Override
  protected final void updateTrimView() {
    // Handle positions are fractions of splitTotalTime; e.g. 3,000,000 minus 1,000,000 over
    // 8,000,000 gives 0.25.
    view.setStartProgress((trimStartTime-splitLeftTime)*1.0f/splitTotalTime*1.0f);
    view.setEndProgress((trimEndTime-splitLeftTime)*1.0f/splitTotalTime*1.0f);

    // Crossed handles show zero rather than a negative duration.
    view.setMediaTimeScaled( Math.max(trimEndTime - trimStartTime, 0), speed);
    view.setMediaPath(AppUtils.formatTimeWithTenths(dragPosition - splitLeftTime));
    view.setDurationWarning(!hasMinimumDuration() ); /********视频时间小于1秒时提示 *********/
  }

  @Override
  public final boolean applyTrim() {
    return super.applyTrim();
  }

  @Override
  public final boolean validateTrim(){
    if (mediaClip == null) return false;

    if (!hasMinimumDuration()){
      String msgContent ;
      // Only a speed of exactly 1.0f uses the plain message; otherwise the minimum shown is
      // 1/speed, e.g. 0.5 at speed 2.
      if (speed == 1.0f) {
        msgContent = view.getHostActivity().getString(R.string.video_duration_is_least_than_1s);
      } else {
        msgContent = String.format(view.getHostActivity().getString(R.string.video_duration_is_least_than_xs), 1.0f/speed) + " (" + speed + "x)";
      }
      AppUtils.runInBackground(context, msgContent);
      return false;
    }

    AppSettings.saveLastClipPath(context, mediaClip.getFileInfo().getPath());

    // The range is committed in source time; on failure the fragment closes and false is returned.
    if (!applyCutRange(getTrimStartPosition(), getTrimEndPosition())) {
      view.showFragment(VideoTrimFragment.class);
      return false;
    }
    // 裁剪的时间不是原始的时间
    if (trimStartTime != cutStartTime
        || trimEndTime != cutEndTime) {
      HorizontalClipsHelper.getInstance().refreshClip(clipIndex);
      view.updateClip(clipIndex);
      view.refresh();
    }

    // 找到别剪切的片段
    pauseAndSeekToClip(clipIndex);
    //  结束关闭裁剪页面
    view.showFragment(VideoTrimFragment.class);
    view.setMediaTime(timeline.getTotalDuration());// 更新总时长
    initTimeline();

    return true;
  }


  /**
   * A handle fraction becomes slider time; e.g. 0.25 of 8,000,000 with splitLeftTime 1,000,000
   * gives 3,000,000. The seek passes both flags false while dragging, and endTouchDrag repeats it
   * with both true.
   */
  @Override
  public final boolean onTrimDrag(float start, float end, boolean fromLeft) {

    // 这里是滑动滑块值的改变
    if (fromLeft) {
      // 左滑块的时间
      trimStartTime = (long) ((splitTotalTime * start) + splitLeftTime);
      dragPosition = trimStartTime;
    } else {
      // 右滑块的时间
      trimEndTime = (long) ((splitTotalTime * end) + splitLeftTime);
      dragPosition = trimEndTime;
    }

    updateTrimView();

    seekToPosition(clipStartTime + dragPosition - splitLeftTime,
        false, false);

    return true;
  }

  @Override
  public final void endTouchDrag(boolean resume) {
    super.endTouchDrag(resume);
    // 设置其seekTo,
    seekToPosition(clipStartTime + dragPosition - splitLeftTime,
        true, true);

    // 设置是否重新恢复
    resumeOnFinish = resume;
    isTouching = false;
  }

  @Override
  public final boolean enterTrimMode() {
    if (!super.enterTrimMode()) return false;
    // The mode is set only after the base call succeeds, so a missing clip leaves it unchanged.
    currentMode = MODE_TRIM;
    videoPlayer.pause(); // 视频播放暂停
    videoPlayer.playRange(clipIndex, splitLeftTime, splitRightTime); // 设置播放范围
    seekToPosition(getSeekPosition(), true, true);
    return true;
  }

  @Override
  public final String getTag() {
    return "VideoTrimPresenter";
  }

  @Override
  protected final long getSeekPosition() {
    // Timeline position of the left handle.
    return clipStartTime + trimStartTime -splitLeftTime;
  }

  private boolean hasMinimumDuration() {
    // Both the source-time trim span and the split range must exceed 1,000,000; e.g. a 900,000
    // source span fails even when the split range is wide.
    return getTrimEndPosition() - getTrimStartPosition() > 1000000L
        && splitRightTime - splitLeftTime > 1000000L;
  }


  @Override
  public final void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Trim bounds are saved in slider time, which is why restoreTrimState skips rescaling when
    // there is saved state.
    outState.putLong("mCutStartTime", trimStartTime);
    outState.putLong("mCutEndTime", trimEndTime);
    outState.putLong("mDragPos", dragPosition);

  }

  @Override
  public final void onRestoreInstanceState(Bundle outState) {
    super.onRestoreInstanceState(outState);
    trimStartTime = outState.getLong("mCutStartTime");
    trimEndTime = outState.getLong("mCutEndTime");
    dragPosition = outState.getLong("mDragPos");
  }
}
