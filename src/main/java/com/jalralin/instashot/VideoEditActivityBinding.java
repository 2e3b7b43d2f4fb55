/*
 * Connects the video editing screen's view fields to their layout views and later clears them,
 * following the Butter Knife Unbinder contract. The constructor finds each required view by id in
 * source through the Finder and stores it straight into the activity's field, so the layout must
 * already be present in source. unbind() nulls the same fields and drops the activity reference.
 * When a view is added or removed, the constructor and unbind must stay in step.
 */
package com.jalralin.instashot;

import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.jalralin.baseutils.widget.DragFrameLayout;
import com.jalralin.instashot.track.ui.AudioTrackView;
import com.jalralin.instashot.widget.HorizontalClipsSeekBar;
import com.jalralin.instashot.widget.NewFeatureHintView;
import com.jalralin.instashot.widget.VideoEditLayoutView;
import com.jalralin.instashot.widget.VideoToolsMenuLayout;
import com.jalralin.mvp.view.VideoView;
import com.github.clans.fab.FloatingActionButton;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * Class to bind views in VideoEditActivity.
 */
public final class VideoEditActivityBinding<T extends VideoEditActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; it becomes null after unbind, and that is how a repeated
   * unbind is detected.
   */
  protected T activity;

  /**
   * Each required lookup throws an exception naming the field, the quoted text, if the id is
   * absent from source or the view is of another type. A layout missing any one of these ids
   * therefore cannot be bound.
   */
  public VideoEditActivityBinding(T activity, Finder finder, Object source) {
    this.activity = activity;

    activity.mBtnBack = finder.findRequiredViewAsType(source, R.id.btn_back, "field 'mBtnBack'", ImageButton.class);
    activity.mBtnSave = finder.findRequiredViewAsType(source, R.id.btn_save, "field 'mBtnSave'", TextView.class);
    activity.mCurrentPosition = finder.findRequiredViewAsType(source, R.id.current_position, "field 'mCurrentPosition'", TextView.class);
    activity.mClipsDuration = finder.findRequiredViewAsType(source, R.id.total_clips_duration, "field 'mClipsDuration'", TextView.class);
    activity.mSeekAnimView = finder.findRequiredViewAsType(source, R.id.seeking_anim, "field 'mSeekAnimView'", ImageView.class);
    activity.mPreviewLayout = finder.findRequiredViewAsType(source, R.id.preview_layout, "field 'mPreviewLayout'", FrameLayout.class);
    activity.mMiddleLayout = finder.findRequiredViewAsType(source, R.id.middle_layout, "field 'mMiddleLayout'", DragFrameLayout.class);
    activity.mSurfaceViewLayout = finder.findRequiredViewAsType(source, R.id.surfaceView_layout, "field 'mSurfaceViewLayout'", RelativeLayout.class);
    activity.mVideoView = finder.findRequiredViewAsType(source, R.id.video_player, "field 'mVideoView'", VideoView.class);
    activity.mGoToBegin = finder.findRequiredViewAsType(source, R.id.btn_gotobegin, "field 'mGoToBegin'", ImageView.class);
    activity.mPlay = finder.findRequiredViewAsType(source, R.id.btn_videopreviewctrl, "field 'mPlay'", ImageView.class);
    // The control bar is looked up without a type check and stored as a plain View, so its layout
    // element may be any view class.
    activity.mVideoControlLayout = finder.findRequiredView(source, R.id.video_ctrl_layout, "field 'mVideoControlLayout'");
    activity.mFabMenu = finder.findRequiredViewAsType(source, R.id.fab_action_menu, "field 'mFabMenu'", FloatingActionButton.class);
    activity.mClipSeekBar = finder.findRequiredViewAsType(source, R.id.horizontal_clips_seekbar, "field 'mClipSeekBar'", HorizontalClipsSeekBar.class);
    activity.mMusicTrack = finder.findRequiredViewAsType(source, R.id.music_track, "field 'mMusicTrack'", AudioTrackView.class);
    activity.mEditLayoutView = finder.findRequiredViewAsType(source, R.id.edit_layout, "field 'mEditLayoutView'", VideoEditLayoutView.class);
    // The four hint ids must resolve to NewFeatureHintView instances when binding runs; if an id
    // still belonged to a different view, such as an uninflated stub, the type check would throw.
    activity.mEditHintView = finder.findRequiredViewAsType(source, R.id.view_stub_swap_clip_hint, "field 'mEditHintView'", NewFeatureHintView.class);
    activity.mTrackEditHintView = finder.findRequiredViewAsType(source, R.id.view_stub_track_edit_hint, "field 'mTrackEditHintView'", NewFeatureHintView.class);
    activity.mCropHintView = finder.findRequiredViewAsType(source, R.id.view_stub_new_feature_crop_hint, "field 'mCropHintView'", NewFeatureHintView.class);
    activity.mAdjustVideoVolumeHintView = finder.findRequiredViewAsType(source, R.id.view_stub_adjust_video_volume_hint, "field 'mAdjustVideoVolumeHintView'", NewFeatureHintView.class);
    activity.mSeekBarLayout = finder.findRequiredViewAsType(source, R.id.video_seekbar_layout, "field 'mSeekBarLayout'", FrameLayout.class);
    activity.mTimeLintPointer = finder.findRequiredViewAsType(source, R.id.time_line_pointer, "field 'mTimeLintPointer'", ImageView.class);
    activity.mMulticliplayout = finder.findRequiredViewAsType(source, R.id.multiclip_layout, "field 'mMulticliplayout'", RelativeLayout.class);
    activity.mVideoToolsMenuLayout = finder.findRequiredViewAsType(source, R.id.video_menu_layout, "field 'mVideoToolsMenuLayout'", VideoToolsMenuLayout.class);
  }

  @Override
  public final void unbind() {
    T activity = this.activity;
    // A second call finds the reference already null and throws rather than doing nothing.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");

    activity.mBtnBack = null;
    activity.mBtnSave = null;
    activity.mCurrentPosition = null;
    activity.mClipsDuration = null;
    activity.mSeekAnimView = null;
    activity.mPreviewLayout = null;
    activity.mMiddleLayout = null;
    activity.mSurfaceViewLayout = null;
    activity.mVideoView = null;
    activity.mGoToBegin = null;
    activity.mPlay = null;
    activity.mVideoControlLayout = null;
    activity.mFabMenu = null;
    activity.mClipSeekBar = null;
    activity.mMusicTrack = null;
    activity.mEditLayoutView = null;
    activity.mEditHintView = null;
    activity.mTrackEditHintView = null;
    activity.mCropHintView = null;
    activity.mAdjustVideoVolumeHintView = null;
    activity.mSeekBarLayout = null;
    activity.mTimeLintPointer = null;
    activity.mMulticliplayout = null;
    activity.mVideoToolsMenuLayout = null;

    // Clearing the reference last marks this binding as spent for the check above.
    this.activity = null;
  }
}
