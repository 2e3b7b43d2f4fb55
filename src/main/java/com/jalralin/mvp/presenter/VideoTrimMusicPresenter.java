/*
 * Trims, fades and sets the volume of one music clip, chosen by index from the edit helper, and
 * previews it through a MusicPlayer created on demand and wired as the video player's timeline
 * listener. onCreate must have found the clip before the setters and onCutRangeChanged are used,
 * because they dereference selectedMusic directly. Slider changes rewrite the clip's start, end
 * and duration; the confirm methods pause the audio, sync it to the video position and rebuild the
 * timeline, while applyMusicSelection removes the clip instead. release resets the music player
 * and shows the play controls again.
 */
package com.jalralin.mvp.presenter;

import android.content.Intent;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

import com.jalralin.dialog.EventBusManager;
import com.jalralin.dialog.AppUtils;
import com.jalralin.instashot.common.AudioClip;
import com.jalralin.instashot.common.MusicPlayer;
import com.jalralin.instashot.common.TransitionUtils;
import com.jalralin.instashot.fragment.video.VideoTrimMusicFragment;
import com.jalralin.model.StringValue;
import com.jalralin.mvp.view.LocationView;

public final class VideoTrimMusicPresenter extends BaseVideoPresenter2<LocationView> {

  private AudioClip selectedMusic; // 被选中的音乐片段
  private int selectedMusicIndex;

  public final void applyMusicSelection() {

    if (playbackController != null) {
      playbackController.pauseAudio();
      playbackController.resetPlayers();
      playbackController.exitSeekMode();
    }


    // The view list is addressed one position above the edit helper index, here and in
    // confirmMusicTrimAndNext.
    view.removeMusicItem(selectedMusicIndex + 1);
    editHelper.removeClipAt(selectedMusicIndex);
    if (playbackController != null) {
      // Realigns the music to the video after the clip is gone.
      playbackController.seekByVideoPosition(videoPlayer.getCurrentPosition2());
    }

    view.showFragment(VideoTrimMusicFragment.class);
  }

  @Override
  public final void onSaveInstanceState(Bundle outState){
    super.onSaveInstanceState(outState);
  }



  @Override
  public final String getTag() {
    return null;
  }

  @Override
  public final boolean onCreate(Intent intent, Bundle args, Bundle savedInstanceState) {
    super.onCreate(intent, args, savedInstanceState);

    // A missing key reads as 0.
    selectedMusicIndex = args.getInt("Key.Selected.Music.Index"); // 被选中的音乐
    selectedMusic = editHelper.getClip(selectedMusicIndex);

    if (selectedMusic == null) {
      view.showFragment(VideoTrimMusicFragment.class);
      return false;
    }

    view.setPlayControlsVisible(false);

    // The controller is created once and reused; on later calls it is only reset.
    if (playbackController == null) {
      playbackController = new MusicPlayer(context);
      playbackController.initPlayer();
      videoPlayer.setTimelineListener(playbackController);
    }

    playbackController.resetPlayers(); //停止播放音乐
    playbackController.setDataSourceByIndex(selectedMusicIndex / 2);
    playbackController.playAudio();
    refreshMusicView();
    return true;
  }

  public final void refreshMusicView() {
    if (selectedMusic != null) {
      view.setAudioClip(selectedMusic);
      view.updateAudioClipView(selectedMusic);
    }
  }


  /**
   * Pauses the music, syncs it to the video position, reloads the timeline, posts the hint and
   * returns to the music list.
   */
  public final boolean confirmMusicTrim() {

    if (playbackController != null) {
      playbackController.pauseAudio();

      playbackController.exitSeekMode();

      // 确保音乐跟随视频进行，而不是视频跟随音乐
      playbackController.seekByVideoPosition(videoPlayer.getCurrentPosition2());
    }

    loadTimeline(); // 更新时间轴


    EventBusManager.getInstance();
    StringValue str = new StringValue("new_hint_adjust_video_volume");
    // Posts a StringValue carrying a hint key to the default EventBus after the timeline update.
    EventBus.getDefault().post(str);

    view.showFragment(VideoTrimMusicFragment.class);
    return true;
  }

  /**
   * Unlike confirmMusicTrim, this selects the clip's view item (only when a controller exists),
   * rebuilds the timeline with initTimeline and stays on this screen.
   */
  public final boolean confirmMusicTrimAndNext() {

    if (playbackController != null) {
      playbackController.pauseAudio();
      playbackController.exitSeekMode();

      // 确保音乐跟随视频进行，而不是视频跟随音乐
      playbackController.seekByVideoPosition(videoPlayer.getCurrentPosition2());

      view.selectMusicItem(selectedMusicIndex + 1);
    }

    initTimeline(); // 初始化时间轴

    EventBusManager.getInstance();
    StringValue str = new StringValue("new_hint_adjust_video_volume");
    EventBus.getDefault().post(str);

    return true;
  }

  @Override
  public final boolean isBlockingBack() {
    // 视频暂停
    videoPlayer.pause();
    return false;
  }

  @Override
  public final boolean isBlockingHome() {
    if (playbackController != null) {
      playbackController.pauseAudio();
    }
    return super.isBlockingHome();
  }

  @Override
  public final boolean release() {

    if (playbackController != null) {
      playbackController.resetPlayers();
      playbackController.exitSeekMode();
    }

    super.release();

    view.setPlayControlsVisible(true);
    updatePlayState(videoPlayer.getPlayState()); //设置播放状态
    return false;
  }

  public final void setMusicVolume(int volume) {
    // Maps a 0–100 slider value to a fraction, e.g. 75 becomes 0.75.
    selectedMusic.volume = (volume * 1.0f) / 100.0f; // 设置播放器的显示，同时将音量给设置
    view.setVolume(volume);
  }

  /**
   * Fade-in state is kept in the clip's looping flag; enabling it recomputes the in transition,
   * and the out transition as well when muted (the fade-out flag) is set. Disabling only clears
   * the flag.
   */
  public final void setFadeIn(boolean fadeIn) {
    if (fadeIn) {
      selectedMusic.looping = true;
      TransitionUtils.computeInTransition(selectedMusic);
      if (selectedMusic.muted) {
        TransitionUtils.computeOutTransition(selectedMusic);
      }
    } else {
      selectedMusic.looping = false;
    }
  }

  public final void setFadeOut(boolean fadeOut) {
    // muted holds the fade-out state; only enabling recomputes the out transition.
    if (fadeOut) {
      selectedMusic.muted = true;
      TransitionUtils.computeOutTransition(selectedMusic);
    } else {
      selectedMusic.muted = false;
    }
  }

  // 根据滑动更新当前的刻度值
  public final void onCutRangeChanged(int flag, long start, long end) {

    // Flag 0 keeps end and pulls start back to keep a 1,000,000 span; e.g. start 4,500,000 and end
    // 5,000,000 become 4,000,000 and 5,000,000, and the handles are redrawn as fractions of
    // trimEndUs. Flag 2 pushes end forward instead; other flags apply no minimum.
    if (flag == 0) {
      if (end - start < 1000000L) {

        start = end - 1000000L;
        view.setCutRange(
            (float) start / (float) selectedMusic.trimEndUs,
            (float) end / (float) selectedMusic.trimEndUs);
      }

      view.setTimeText(AppUtils.formatTimeWithTenths(start), "");

    } else if (flag == 2) {
      if (end - start < 1000000L) {
        end = start + 1000000L;
        view.setCutRange(
            (float) start / (float) selectedMusic.trimEndUs,
            (float) end / (float) selectedMusic.trimEndUs);
      }

      view.setTimeText("", AppUtils.formatTimeWithTenths(end));

    } else {
      view.setTimeText(AppUtils.formatTimeWithTenths(start), AppUtils.formatTimeWithTenths(end));
    }

    selectedMusic.startUs = start;
    selectedMusic.endUs = end;

    // durationUs and the track length (trimStartUs) are kept equal to the span.
    selectedMusic.durationUs = selectedMusic.trimStartUs = end - start;

    view.setCutDuration(end - start);
  }

  // 暂停音乐的播放
  public final void pauseMusic() {
    if (playbackController != null) {
      playbackController.pauseAudio();
    }
  }

  // 重新唤起
  public final void restoreMusicState() {
    // Recomputes both transitions whatever the fade flags are, then replays from the current
    // start.
    TransitionUtils.computeInTransition(selectedMusic);
    TransitionUtils.computeOutTransition(selectedMusic);

    if (playbackController != null) {
      playbackController.seekToCurrentStart();
      playbackController.playAudio();
    }
  }
}
