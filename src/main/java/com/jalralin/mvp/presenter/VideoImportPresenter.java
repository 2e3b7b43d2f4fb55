/*
 * Drives trimming of one clip inside a multi-clip timeline. Positions are kept in clip time and
 * turned into timeline time by adding clipOffset, the clip's start in the timeline, and
 * subtracting clipStartOffset before seekToPosition. loadVideoClip or loadFromEditor picks the
 * current clip, and initClip binds the view and an ImportTimeProvider that reads the cut fields
 * live. onClipPosition mutes playback on its first call and saves the old volume, which cancelEdit
 * and applyTrim put back. applyTrim commits the cut with trimClip, while cancelEdit removes the
 * clip or clears a single-clip timeline.
 */
package com.jalralin.mvp.presenter;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.Toast;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.dialog.AnalyticsTracker;
import com.jalralin.dialog.AppUtils;
import com.jalralin.dialog.VideoThumbnailWorker;
import com.jalralin.instashot.app.AppContextHolder;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.fragment.video.VideoImportFragment;
import com.jalralin.instashot.ga.VideoInfoAnalytics;
import com.jalralin.instashot.widget.HorizontalClipsHelper;
import com.jalralin.mvp.view.ClipTrimView;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class VideoImportPresenter extends BaseVideoPresenter2<ClipTrimView> {

    /**
     * Clip fetched in onCreate from a preset index; loadVideoClip and loadFromEditor work on a
     * local clip instead.
     */
    private MediaClip mediaClip;
    /**
     * Bounds captured by loadVideoClip; applyTrim compares against them to decide whether to
     * refresh thumbnails.
     */
    private long storeCutStartTime = 0;
    private long storeCutEndTime = 0;
    /**
     * Live cut bounds in clip time; package-private so ImportTimeProvider can read them.
     */
    long cutStartTime = 0;
    long cutEndTime = 0;
    /**
     * Taken from getFadeInUs(), saved under mStoreSplitLeftTime, and subtracted when clip time
     * becomes split-relative progress or a timeline position.
     */
    long clipStartOffset;
    /**
     * Start of the current clip in the timeline; recomputed from the timeline in initClip and on
     * restore rather than saved.
     */
    private long clipOffset = 0;
    private long dragPos = 0;
    private boolean restartOnPlay = true;
    private boolean isSeeking = false;

    private int currentClipIndex = -1;

    private float previousVolume = 0.0f; //混音前的原音量
    /**
     * Set once the first onClipPosition has muted playback, so the volume is saved once and
     * restored only if it was saved.
     */
    private boolean hasSavePreviousVolume;
    /**
     * Makes initClip run at most once per presenter.
     */
    private boolean clipInitialized;

    @Override
    public boolean onCreate(Intent intent, Bundle args, Bundle savedInstanceState) {
        super.onCreate(intent, args, savedInstanceState);

        clearPreviousPosition();
        Logger.e("VideoImportPresenter", "onPresenterCreated");
        // A negative index means no clip was set before creation; trimming is enabled and creation
        // reports false.
        if (currentClipIndex < 0) {
            view.setTrimEnabled(true);
            return false;
        }

        mediaClip = timeline.getClip(currentClipIndex);
        if (mediaClip == null) {
            return false;
        }
        initClip();
        updateClipUi(mediaClip);

        // After a restore, the player returns to the saved handle position in timeline time.
        if (savedInstanceState != null) {
            seekToClipPosition(clipOffset + dragPos, true, true);
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        // Keys written here must match those read in onRestoreInstanceState.
        bundle.putInt("mCurrentClipIndex", currentClipIndex);
        bundle.putFloat("mPreviousVolume", previousVolume);
        Logger.e("VideoImportPresenter", "onSaveInstanceState-mCurrentClipIndex=" + currentClipIndex);

        bundle.putLong("mStoreCutStartTime", storeCutStartTime);
        bundle.putLong("mCutStartTime", cutStartTime);
        bundle.putLong("mStoreCutEndTime", storeCutEndTime);
        bundle.putLong("mCutEndTime", cutEndTime);
        bundle.putLong("mStoreSplitLeftTime", clipStartOffset);

        bundle.putLong("mDragPos", dragPos);
        bundle.putBoolean("mHasSavePreviousVolume", hasSavePreviousVolume);
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);

        currentClipIndex = bundle.getInt("mCurrentClipIndex", -1);
        // Defaults to 1.0 when the key is missing.
        previousVolume = bundle.getFloat("mPreviousVolume", 1.0f);
        Logger.e("VideoImportPresenter", "onRestoreInstanceState-mCurrentClipIndex=" + currentClipIndex);

        // The saved index is applied only when it still names a clip.
        if (currentClipIndex >= 0 && currentClipIndex < timeline.getClipCount()) {
            timeline.setCurrentClip(timeline.getClip(currentClipIndex));
        }
        storeCutStartTime = bundle.getLong("mStoreCutStartTime");
        cutStartTime = bundle.getLong("mCutStartTime");
        storeCutEndTime = bundle.getLong("mStoreCutEndTime");
        cutEndTime = bundle.getLong("mCutEndTime");
        clipStartOffset = bundle.getLong("mStoreSplitLeftTime");

        dragPos = bundle.getLong("mDragPos");
        hasSavePreviousVolume = bundle.getBoolean("mHasSavePreviousVolume");

        // clipOffset is not saved; it is recomputed from the timeline using the restored index.
        clipOffset = timeline.getClipStartTime(currentClipIndex);
    }

    public boolean loadVideoClip() {
        MediaClip mediaClip = getCurrentClip();
        if (mediaClip == null) {
            return false;
        }
        // A clip not found in the timeline leaves the index negative and returns false.
        currentClipIndex = timeline.indexOfClip(mediaClip);
        if (currentClipIndex >= 0) {
            storeCutStartTime = cutStartTime = mediaClip.getStartTime();
            storeCutEndTime = cutEndTime = mediaClip.getEndTime();
            // The drag position starts at the cut start, so the first seek and label show the
            // start.
            dragPos = storeCutStartTime;
            clipStartOffset = mediaClip.getFadeInUs();
            updateClipUi(mediaClip);
            initClip();
            return true;
        }
        return false;
    }

    private void initClip() {
        // Skipped for an index outside the timeline or once already run, so the time provider is
        // bound only on the first successful call.
        if (currentClipIndex < 0 || currentClipIndex >= timeline.getClipCount() || clipInitialized) {
            return;
        }

        MediaClip clip = timeline.getClip(currentClipIndex);
        clipOffset = timeline.getClipStartTime(currentClipIndex);
        view.setMediaClip(clip);
        // The provider holds this presenter and reads its cut fields on every call, so later drags
        // need no rebinding.
        videoPlayer.setTimeProvider(new ImportTimeProvider(this, clip));
        seekAndPause(currentClipIndex);

        clipInitialized = true;
    }

    /**
     * 根据选中的Clip更新UI
     */
    private void updateClipUi(MediaClip clip) {
        if (clip != null) {
            // Trimming is enabled only for a frame offset of zero or less; progress fractions are
            // over the split duration, as in onProgressChanged.
            view.setTrimEnabled(clip.getFrameOffset() <= 0);

            view.setStartProgress((float) (cutStartTime - clipStartOffset) / clip.getSplitDuration());
            view.setEndProgress((float) (cutEndTime - clipStartOffset) / clip.getSplitDuration());
            view.setCutDuration(Math.max(cutEndTime - cutStartTime, 0));
            // The label shows split-relative time: dragPos 5,000,000 with clipStartOffset
            // 2,000,000 shows 3,000,000.
            view.setTrimLabel(AppUtils.formatTimeWithTenths(dragPos - clipStartOffset));
            view.setShortClipHint(cutEndTime - cutStartTime <= 1000000L);
        }
    }

    /**
     * 直接对整个视频设置视频长宽比
     */
    @Override
    public void setZoom(float ratio) {
        // Resizes the canvas first, then updates the current clip's ratio and matrix; a current
        // clip must exist.
        applyCanvasSize(view.getVideoRect(), ratio);
        getCurrentClip().setPlaybackRatio(ratio);
        getCurrentClip().updateMatrix();
    }

    public boolean cancelEdit() {
        AnalyticsTracker.trackEventCategory(context, "VideoImportPresenter", "Click", "Cancel");
        // Restores the volume saved by the first onClipPosition, and only if it was saved.
        if (playbackController != null && hasSavePreviousVolume) {
            playbackController.setVolume(previousVolume);
        }
        // With one clip or none, cancelling clears the whole timeline, sets clipsCleared and
        // returns false without removing by index.
        if (timeline.getClipCount() <= 1) {
            AppContextHolder.clipsCleared = true;
            timeline.clear();
            updateClipUi(view.getEditingClip());
            return false;
        }
        if (currentClipIndex < 0 || currentClipIndex >= timeline.getClipCount()) {
            return false;
        }
        // 跳出裁切界面，应该是停止播放
        videoPlayer.pause();
        // Playback mode is set for the removed index now, or after 500 ms via
        // SetPlaybackModeRunnable while the player is still seeking.
        timeline.removeClipAt(currentClipIndex);
        if (videoPlayer.isSeeking()) {
            int index = currentClipIndex;
            handler.postDelayed(new SetPlaybackModeRunnable(this, index), 500L);
        } else {
            videoPlayer.setPlaybackMode(currentClipIndex);
        }

        view.onClipRemoved(currentClipIndex);
        // Clip 0's frame offset is applied to every clip, and the player pauses at clip 0. The
        // count check above left more than one clip before removal, so clip 0 exists.
        applyClipModeToAll(timeline.getClip(0).getFrameOffset());
        pauseAndSeekToClip(0);
        view.refreshClipList();

        // Releases the player before switching back to the import fragment and updating the total
        // duration.
        videoPlayer.releasePlayer();
        view.showFragment(VideoImportFragment.class);
        view.setTotalDuration(timeline.getTotalDuration());
        return true;
    }

    public boolean applyTrim() {
        // Returning false keeps the trim screen. This happens while seeking, with no valid clip,
        // for a too-short cut, or when trimming fails.
        if (isPlayerSeeking()) {
            return false;
        }
        AnalyticsTracker.trackEventCategory(context, "VideoImportPresenter", "Click", "Apply");
        if (playbackController != null && hasSavePreviousVolume) {
            playbackController.setVolume(previousVolume);
        }
        if (currentClipIndex < 0 || currentClipIndex >= timeline.getClipCount()) {
            return false;
        }
        MediaClip mediaClip = timeline.getClip(currentClipIndex);
        if (mediaClip == null) {
            return false;
        }

        // Uses integer division by 1,000,000: a cut from 4,000,000 to 4,900,000 gives 0 and is
        // refused when the file is at least 1,000,000 long.
        if (mediaClip.getFileDuration() / 1000000L >= 1L && ((cutEndTime - cutStartTime) / 1000000L) < 1L) {
            Toast.makeText(context, view.getHostContext().getString(R.string.video_too_short_after_cut_hint),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        // A single clip sets the canvas ratio to its own width over height (1080 by 1920 gives
        // 0.5625) and passes that value to setSpeed and setAspectRatio; with several clips,
        // setClipMode(1) is applied instead.
        if (timeline.getClipCount() == 1) {
            float zoom = (float) mediaClip.getVideoWidth() * 1.0f / (float) mediaClip.getVideoHeight();
            setZoom(zoom);
            timeline.setSpeed(zoom);
            timeline.setAspectRatio(zoom);
        } else {
            setClipMode(1);
        }
        view.showFragment(VideoImportFragment.class);

        if (cutStartTime == 0 && cutEndTime == mediaClip.getFileDuration()) {
            AnalyticsTracker.trackEventCategory(context, "VideoImportPresenter", "NoTrim", "");
        } else {
            AnalyticsTracker.trackEventCategory(context, "VideoImportPresenter", "Trim", "");
        }

        final long cutStartTime = this.cutStartTime;
        final long cutEndTime = this.cutEndTime;

        //当退出裁切界面，应该是停止播放
        videoPlayer.pause();

        // The player's play range is set to the cut only after trimClip succeeds; an index of -1
        // or a failed trim returns false.
        int index = timeline.indexOfClip(mediaClip);
        boolean result = false;
        if (index < 0) {
            result = false;
        } else if (!timeline.trimClip(mediaClip, cutStartTime, cutEndTime)) {
            result = false;
        } else {
            videoPlayer.playRange(index, cutStartTime, cutEndTime);
            result = true;
        }
        if (!result) {
            return false;
        }

        //如果有重新剪切，则相应的缩略图也要做出变化
        if (this.cutStartTime != storeCutStartTime || this.cutEndTime != storeCutEndTime) {
            HorizontalClipsHelper.getInstance().refreshClip(currentClipIndex);
            view.setTrimIndex(currentClipIndex);
        }
        // Pauses at the trimmed clip and shows the total duration, which the trim changed.
        pauseAndSeekToClip(currentClipIndex);
        view.setTotalDuration(timeline.getTotalDuration());
        view.onTrimApplied();

        // The thumbnail box is a 72 dp square fitted to the clip's aspect ratio.
        int previewWidth = AppUtils.dpToPx(context, 72.0f);
        int previewHeight = previewWidth;
        Point size = HorizontalClipsHelper.calcThumbnailSize(previewWidth, previewHeight, (float) mediaClip.getVideoWidth() / mediaClip.getVideoHeight());
        VideoThumbnailWorker.showThumbnail(context, mediaClip, size.x, size.y);
        VideoInfoAnalytics.logOriginalVideoDuration(AppUtils.getDurationRange((int) (getCurrentClip().getFileDuration() / 1000000)));
        VideoInfoAnalytics.logImportedVideoDuration(AppUtils.getDurationRange((int) (getCurrentClip().getLength() / 1000000)));
        return true;
    }

    @Override
    public boolean release() {
        super.release();
        if (getCurrentClip() != null) {
            getCurrentClip();
        }
        return false;
    }

    @Override
    public void onPlaybackState(int state, int what) {
        switch (state) {
            case 0:
                // While a drag is in progress, state 0 is passed up with what forced to 1.
                if (isSeeking) {
                    what = 1;
                }
                break;
            default:
                break;
        }
        super.onPlaybackState(state, what);
    }

    public boolean loadFromEditor() {
        MediaClip currentClip = getCurrentClip();
        if (currentClip == null) {
            return false;
        }
        currentClipIndex = timeline.indexOfClip(currentClip);
        if (currentClipIndex >= 0) {
            // Forces mode 1 and the clip's own width-over-height ratio, and renders before setting
            // the cut bounds; the stored bounds and clipStartOffset are left unchanged.
            currentClip.setMode(1);
            float clipRatio = currentClip.getVideoWidth() * 1.0f / currentClip.getVideoHeight();
            setZoom(clipRatio);
            playerHost.requestRender();

            cutStartTime = currentClip.getStartTime();
            cutEndTime = currentClip.getEndTime();
            // initClip does nothing if an earlier load already ran it.
            initClip();
            return true;
        }
        return false;

    }

    /**
     * 更新裁剪范围，seek到最终
     */
    public boolean onProgressChanged(float start, float current, boolean fromUser) {
        MediaClip currentClip = getCurrentClip();
        if (currentClip == null) {
            Logger.e("VideoImportPresenter", "processProgressChanged failed: mediaClip == null");
            return false;
        }

        // When fromUser is true, start moves the start bound; when it is false, current moves the
        // end bound. Example: current 0.75, split duration 8,000,000 and clipStartOffset 2,000,000
        // give cutEndTime 8,000,000.
        long duration = currentClip.getSplitDuration();

        if (fromUser) {
            cutStartTime = (long) (start * duration + clipStartOffset);
            dragPos = cutStartTime;
        } else {
            cutEndTime = (long) (current * duration + clipStartOffset);
            dragPos = cutEndTime;
        }
        updateClipUi(currentClip);
        // clipOffset turns the clip-time handle position into timeline time before
        // seekToClipPosition subtracts clipStartOffset; the seek is not forced during the drag.
        seekToClipPosition(clipOffset + dragPos, false, false);
        return true;
    }

    public void onSeekStart() {
        // Pauses for the drag; onSeekEnd forces a seek to the handle and plays.
        isSeeking = true;
        videoPlayer.pause();
    }

    public void onSeekEnd(boolean restartAfterTracking) {
        seekToClipPosition(clipOffset + dragPos, true, true);
        // A false value makes the next togglePlayback restart from the cut start.
        restartOnPlay = restartAfterTracking;
        isSeeking = false;
    }

    @Override
    public String getTag() {
        return "VideoImportPresenter";
    }

    @Override
    public void onClipPosition(MediaClip clip, long position) {
        super.onClipPosition(clip, position);

        // On the first position callback, the current volume is saved and playback is muted;
        // hasSavePreviousVolume keeps later callbacks from overwriting the saved value with 0.
        if (!hasSavePreviousVolume && playbackController != null) {
            previousVolume = playbackController.getVolume();
            playbackController.setVolume(0.0f); //静音
            hasSavePreviousVolume = true;
        }

        // The end check uses timeline time: clipOffset plus the cut end less the split-left time.
        if (position >= clipOffset + cutEndTime - clipStartOffset) {
            if (videoPlayer.isLooping()) {
                seekToClipPosition(getPlayPosition(), true, true);
                videoPlayer.play();
            } else {
                videoPlayer.refresh();
            }
        }
    }

    private void seekToClipPosition(long playPos, boolean forceSeek, boolean forcePlay) {
        MediaClip clip = timeline.getClip(currentClipIndex);
        if (clip != null) {
            // playPos already holds clipOffset. For example, playPos 13,000,000 (clipOffset
            // 10,000,000 plus 3,000,000) and clipStartOffset 2,000,000 give 11,000,000.
            seekToPosition(playPos - clipStartOffset, forceSeek, forcePlay);
        }
    }

    @Override
    public void togglePlayback() {
        if (videoPlayer.isPlaying2()) {
            videoPlayer.pause();
        } else {
            // Seeks to the cut start before playing when restartOnPlay is false or the play state
            // is 6; otherwise playback resumes in place.
            if (!restartOnPlay || videoPlayer.getPlayState() == 6) {
                seekToClipPosition(getPlayPosition(), true, true);
            }
            videoPlayer.play();
        }
        restartOnPlay = true;
    }

    @Override
    public void startPlayback() {
        // Restarts from the cut start on each call.
        seekToClipPosition(getPlayPosition(), true, true);
        videoPlayer.play();
        restartOnPlay = true;
    }

    private long getPlayPosition() {
        // Cut start in timeline time before the split-left subtraction: clipOffset 10,000,000 and
        // cutStartTime 4,000,000 give 14,000,000.
        return clipOffset + cutStartTime;
    }

    public void updateCanvasRect() {
        Rect windowRect = view.getVideoRect();
        if (getCurrentClip() != null) {
            // The canvas is the video rect moved to the origin.
            Rect canvasRect = new Rect(0, 0, windowRect.width(), windowRect.height());
            float aspectRatio = (float) getCurrentClip().getVideoWidth() / getCurrentClip().getVideoHeight();
            // When getFrameCount() is not a multiple of 180, the ratio is inverted, so 16/9
            // becomes 9/16.
            if (getCurrentClip().getFrameCount() % 180 != 0) {
                aspectRatio = 1f / aspectRatio;
            }
            applyCanvasSize(canvasRect, aspectRatio);
        }
    }
}
