/*
 * Drives the single-clip trim preview: loadVideoClip takes the timeline's current clip, feeds it
 * alone to the player and binds a PreviewTimeProvider that reads cutStartTime, cutEndTime and
 * clipStartOffset from this presenter. Handle drags go through onProgressChanged, which moves one
 * cut bound, refreshes the trim bar through updateClipView and seeks; onSeekStart and onSeekEnd
 * bracket a drag. onClipPosition loops or refreshes at the cut end. onHomePressed commits the cut
 * to the timeline with trimClip, while onBackPressed writes the load-time bounds back to the clip.
 */
package com.jalralin.mvp.presenter;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.Toast;

import com.jalralin.baseutils.utils.CrashReporter;
import com.jalralin.baseutils.utils.FileNameUtils;
import com.jalralin.baseutils.utils.Logger;
import com.jalralin.dialog.AnalyticsTracker;
import com.jalralin.dialog.AppUtils;
import com.jalralin.dialog.VideoThumbnailWorker;
import com.jalralin.dialog.VideoUtils;
import com.jalralin.instashot.ProcessingException;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.fragment.video.VideoGalleryPreviewFragment;
import com.jalralin.instashot.ga.VideoInfoAnalytics;
import com.jalralin.instashot.videoengine.VideoFileInfo;
import com.jalralin.instashot.widget.HorizontalClipsHelper;
import com.jalralin.mvp.view.AudioView;

import java.util.ArrayList;
import java.util.List;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class VideoGalleryPreviewPresenter extends BaseVideoPresenter<AudioView> {

    /**
     * The clip being previewed; set by loadVideoClip and null before it, so the back and release
     * paths check it.
     */
    private MediaClip mediaClip;

    /**
     * Cut bounds captured at load time; onBackPressed writes them back to the clip and
     * onHomePressed compares against them to decide whether the thumbnail strip needs a refresh.
     */
    private long storeCutStartTime = 0;
    private long storeCutEndTime = 0;
    /**
     * Live cut bounds in clip time, on the same scale as getStartTime and getEndTime;
     * package-private so PreviewTimeProvider can read them on each call.
     */
    long cutStartTime = 0;
    long cutEndTime = 0;
    /**
     * Taken from getFadeInUs() at load and subtracted wherever a clip time becomes a
     * split-relative position or a 0 to 1 progress fraction.
     */
    long clipStartOffset;

    /**
     * Position of the handle last dragged, in clip time; seeks and the progress label use it.
     */
    private long dragPos = 0;
    /**
     * Cleared by onSeekEnd(false) so the next togglePlayback seeks back to the cut start before
     * playing; togglePlayback and pausePlayer set it true again.
     */
    private boolean restartOnPlay = true;
    /**
     * True between onSeekStart and onSeekEnd; onPlaybackState uses it to rewrite the reported
     * detail.
     */
    private boolean isSeeking = false;

    /**
     * Timeline index of the clip; -1 until loadVideoClip or a restore sets it, and every bounds
     * check rejects it then.
     */
    private int currentClipIndex = -1;

    @Override
    public boolean onCreate(Intent intent, Bundle args, Bundle savedInstanceState) {
        super.onCreate(intent, args, savedInstanceState);
        // A play state of 0 puts the view in its idle state before any clip is loaded.
        if (player.getPlayState() == 0) {
            view.setIdleState(true);
        }
        view.setTrimBarEnabled(true);
        // The clip is loaded here only when the arguments carry "hasImport". Otherwise the fields
        // keep their defaults until loadVideoClip is called.
        if (args != null && args.getBoolean("hasImport")) {
            loadVideoClip();
        }
        return true;
    }

    private boolean initPlayer() {
        boolean result = false;
        try {
            // The player receives a one-element list inserted at index 0, so the preview plays
            // only this clip.
            List<MediaClip> clipArray = new ArrayList<>();

            // A fresh surface and the player as frame listener are set before insertion;
            // onReleaseResources undoes both.
            mediaClip.recreateSurface();
            mediaClip.setFrameListener(player);
            clipArray.add(mediaClip);

            player.insertClips(clipArray, 0);

            result = true;
            Logger.e("VideoGalleryPreviewPresenter", "initPlayer result: " + result);
        } catch (Exception e) {
            Logger.e("TesterLog-Video Load", "初始化播放器失败！");
            Logger.e("VideoGalleryPreviewPresenter", "addClipToPlayer: throwable exception:" + e);
            // Non-processing failures show the fixed code 4101; processing failures log the error
            // name, send a wrapper exception to the crash reporter without rethrowing, and show
            // the exception's own code.
            if (!(e instanceof ProcessingException)) {
                AnalyticsTracker.trackEventAlert(context, "initVideoInfo", AppSettings.getAnalyticsLabel(context), "ERROR_LOAD_VIDEO_OTHER_EXCEPTION");
                view.showVideoInitFailed(4101);
            } else {
                ProcessingException pe = (ProcessingException) e;
                VideoInfoAnalytics.logInitVideoInfo(VideoUtils.getErrorName(pe.getErrorCode()));
                AnalyticsTracker.trackEventAlert(context, "initVideoInfo", AppSettings.getAnalyticsLabel(context),
                        VideoUtils.getErrorName(pe.getErrorCode()));
                if (pe.getErrorCode() == 4353) {
                    Logger.e("TesterLog-Video Load", "初始化视频失败：获取视频相关信息失败");
                }

                Exception exception = new Exception("Fake Exception:Failed to init:" + pe.getErrorCode());
                CrashReporter.report(context, exception, false, false);

                view.showVideoInitFailed(pe.getErrorCode());
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Keys written here must match those read in onRestoreInstanceState.
        bundle.putInt("mCurrentClipIndex", currentClipIndex);
        Logger.e("VideoGalleryPreviewPresenter", "onSaveInstanceState-mCurrentClipIndex=" + currentClipIndex);

        bundle.putLong("mStoreCutStartTime", storeCutStartTime);
        bundle.putLong("mCutStartTime", cutStartTime);
        bundle.putLong("mStoreCutEndTime", storeCutEndTime);
        bundle.putLong("mCutEndTime", cutEndTime);

        bundle.putLong("mDragPos", dragPos);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        currentClipIndex = savedInstanceState.getInt("mCurrentClipIndex", -1);
        Logger.e("VideoGalleryPreviewPresenter", "onRestoreInstanceState-mCurrentClipIndex=" + currentClipIndex);
        // The saved index is applied only when it still names a clip; otherwise the timeline's
        // current clip is left as it is.
        if (currentClipIndex >= 0 && currentClipIndex < timelineManager.getClipCount()) {
            timelineManager.setCurrentClip(timelineManager.getClip(currentClipIndex));
        }

        storeCutStartTime = savedInstanceState.getLong("mStoreCutStartTime");
        cutStartTime = savedInstanceState.getLong("mCutStartTime");
        storeCutEndTime = savedInstanceState.getLong("mStoreCutEndTime");
        cutEndTime = savedInstanceState.getLong("mCutEndTime");

        dragPos = savedInstanceState.getLong("mDragPos");
    }

    /**
     * 刷新UI
     */
    private void updateClipView(MediaClip clipInfo) {
        // Start and end progress are fractions of the split duration. Example: cutStartTime
        // 4,000,000, clipStartOffset 2,000,000 and a split duration of 8,000,000 give 0.25.
        if (clipInfo != null) {
            // Trimming is allowed only while the clip's frame offset is zero or negative.
            view.setTrimBarEnabled(clipInfo.getFrameOffset() <= 0);
            view.setStartProgress((float) (cutStartTime - clipStartOffset) / clipInfo.getSplitDuration());
            view.setEndProgress((float) (cutEndTime - clipStartOffset) / clipInfo.getSplitDuration());

            long deltaCutTime = cutEndTime - cutStartTime;
            view.setCutDuration(Math.max(deltaCutTime, 0));

            // The label clamps at 0, so a drag position before the split-left time shows 0.
            view.setProgressText(AppUtils.formatTimeWithTenths(Math.max(dragPos - clipStartOffset, 0)));
            // Warns when the cut spans 1,000,000 or less; for example, 4,000,000 to 5,000,000
            // still warns.
            view.showTooShortWarning(cutEndTime - cutStartTime <= 1000000L);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Writes the bounds captured at load back to the clip, so cancelling leaves it as it was
        // loaded.
        if (mediaClip != null) {
            mediaClip.setStartTime(storeCutStartTime);
            mediaClip.setEndTime(storeCutEndTime);
        }

        AnalyticsTracker.trackEventCategory(context, "VideoGalleryPreviewPresenter", "Click", "Cancel");
        return super.onBackPressed();
    }

    @Override
    public boolean onHomePressed() {
        // Returning false keeps the screen open. This happens while seeking, with no valid clip,
        // when the cut is too short, or when trimming fails.
        if (isPlayerSeeking()) {
            return false;
        }
        AnalyticsTracker.trackEventCategory(context, "VideoGalleryPreviewPresenter", "Click", "Apply");

        if (currentClipIndex < 0 || currentClipIndex >= timelineManager.getClipCount()) {
            return false;
        }

        MediaClip mediaClip = timelineManager.getClip(currentClipIndex);
        if (mediaClip == null) {
            return false;
        }

        // Uses integer division by 1,000,000: a file of at least 1,000,000 must keep a cut of at
        // least 1,000,000. For example, a cut from 4,000,000 to 4,900,000 gives 0 and is refused;
        // files shorter than 1,000,000 skip the check.
        if (mediaClip.getFileDuration() / 1000000L >= 1L && ((cutEndTime - cutStartTime) / 1000000L) < 1L) {
            Toast.makeText(context, view.getHostActivity().getString(R.string.video_too_short_after_cut_hint),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        view.removeFragment(VideoGalleryPreviewFragment.class);

        // NoTrim is logged only when the cut covers 0 to the full file duration.
        if (cutStartTime == 0 && cutEndTime == mediaClip.getFileDuration()) {
            AnalyticsTracker.trackEventCategory(context, "VideoGalleryPreviewPresenter", "NoTrim", "");
        } else {
            AnalyticsTracker.trackEventCategory(context, "VideoGalleryPreviewPresenter", "Trim", "");
        }

        final long cutStartTime = this.cutStartTime;
        final long cutEndTime = this.cutEndTime;

        //当退出裁切界面，应该是停止播放
        player.pause();

        long startRange = cutStartTime;
        long endRange = cutEndTime;

        // trimClip runs only while the clip is still in the timeline; a false result returns
        // before the views or thumbnails are touched.
        int index = timelineManager.indexOfClip(mediaClip);
        boolean result = index >= 0 && timelineManager.trimClip(mediaClip, startRange, endRange);
        if (!result) {
            return false;
        }

        //更新CurrentClipView
        view.refreshClip(currentClipIndex);

        //如果有重新剪切，则相应的缩略图也要做出变化
        if (this.cutStartTime != storeCutStartTime || this.cutEndTime != storeCutEndTime) {
            HorizontalClipsHelper.getInstance().refreshClip(currentClipIndex);
        }

        // The thumbnail box is a 72 dp square, fitted to the clip's width-to-height ratio.
        int previewWidth = AppUtils.dpToPx(context, 72.0f);
        int previewHeight = previewWidth;
        Point size = HorizontalClipsHelper.calcThumbnailSize(previewWidth, previewHeight, (float) mediaClip.getVideoWidth() / mediaClip.getVideoHeight());
        VideoThumbnailWorker.showThumbnail(context, mediaClip, size.x, size.y);
        // Durations are divided by 1,000,000 and cast to int before bucketing.
        VideoInfoAnalytics.logOriginalVideoDuration(AppUtils.getDurationRange((int) (getCurrentClip().getFileDuration() / 1000000)));
        VideoInfoAnalytics.logImportedVideoDuration(AppUtils.getDurationRange((int) (getCurrentClip().getLength() / 1000000)));
        super.onHomePressed();
        return true;
    }

    @Override
    public boolean release() {
        super.release();

        return false;
    }

    @Override
    protected void onReleaseResources() {
        // Detaches the frame listener that initPlayer set before the player is reset.
        if (mediaClip != null) {
            mediaClip.setFrameListener(null);
        }
        if (player != null) {
            player.reset();
        }

        // The surface initPlayer made for the preview; the editor makes its own.
        if (mediaClip != null) {
            mediaClip.releaseSurface();
        }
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

    /**
     * 更新裁剪范围，seek到最终
     */
    public boolean onProgressChanged(float start, float current, boolean fromUser) {
        MediaClip currentClip = getCurrentClip();
        if (currentClip == null) {
            Logger.e("VideoGalleryPreviewPresenter", "processProgressChanged failed: mediaClip == null");
            return false;
        }

        // When fromUser is true, start moves the start bound; when it is false, current moves the
        // end bound. Example: start 0.25, split duration 8,000,000 and clipStartOffset 2,000,000
        // give cutStartTime 4,000,000, the inverse of updateClipView.
        final long duration = currentClip.getSplitDuration();

        if (fromUser) {
            cutStartTime = (long) (start * duration + clipStartOffset);
            dragPos = cutStartTime;
        } else {
            cutEndTime = (long) (current * duration + clipStartOffset);
            dragPos = cutEndTime;
        }

        updateClipView(currentClip);
        // Seeks without forcing, so the frame follows the handle during the drag; onSeekEnd later
        // forces a seek and play.
        seekToClipPosition(dragPos, false, false);
        return true;
    }

    private void seekToClipPosition(long playPos, boolean forceSeek, boolean forcePlay) {
        // Nothing is sought when currentClipIndex names no clip. The position is made
        // split-relative: 4,000,000 with clipStartOffset 2,000,000 seeks to 2,000,000.
        MediaClip mediaClip = timelineManager.getClip(currentClipIndex);
        if (mediaClip != null) {
            seekTo(playPos - clipStartOffset, forceSeek, forcePlay);
        }
    }

    public void onSeekStart() {
        // Pauses for the drag; onSeekEnd resumes with a forced seek to the last handle position.
        isSeeking = true;
        player.pause();
    }

    public void onSeekEnd(boolean restartAfterTracking) {
        seekToClipPosition(dragPos, true, true);
        // Set after the seek, so false makes the next togglePlayback restart from the cut start.
        restartOnPlay = restartAfterTracking;
        isSeeking = false;
    }

    @Override
    public String getTag() {
        return "VideoGalleryPreviewPresenter";
    }

    @Override
    public void onClipPosition(MediaClip clip, long position) {
        super.onClipPosition(clip, position);

        // Reaching the cut end, made split-relative as the position is, either loops back to the
        // cut start and plays, or just refreshes the player.
        if (position >= cutEndTime - clipStartOffset) {
            if (player.isLooping()) {
                seekToClipPosition(cutStartTime, true, true);
                player.play();
            } else {
                player.refresh();
            }
        }
    }

    @Override
    public void togglePlayback() {
        // Starting playback seeks to the cut start first when restartOnPlay is false or the play
        // state is 6; otherwise it resumes in place.
        if (player.isPlaying2()) {
            player.pause();
        } else {
            if (!restartOnPlay || player.getPlayState() == 6) {
                seekToClipPosition(cutStartTime, true, true);
            }
            player.play();
        }
        restartOnPlay = true;
    }

    @Override
    public void pausePlayer() {
        // Seeks to the cut start and plays from there, resetting restartOnPlay.
        seekToClipPosition(cutStartTime, true, true);
        player.play();

        restartOnPlay = true;
    }

    public void loadVideoClip() {
        // Does nothing when the timeline has no current clip.
        mediaClip = timelineManager.getCurrentClip();
        if (mediaClip != null) {
            currentClipIndex = timelineManager.indexOfClip(mediaClip);
            // Live and stored bounds start equal, so an untouched cut skips the thumbnail refresh
            // in onHomePressed.
            storeCutStartTime = cutStartTime = mediaClip.getStartTime();
            storeCutEndTime = cutEndTime = mediaClip.getEndTime();
            clipStartOffset = mediaClip.getFadeInUs();

            // On failure the clip is removed from the view by an index looked up while it is still
            // in the timeline. Resources are then released and the clip is removed from the
            // timeline.
            if (!initPlayer()) {
                view.removeFragment(VideoGalleryPreviewFragment.class);
                view.removeClipAt(timelineManager.indexOfClip(mediaClip));
                onReleaseResources();
                timelineManager.removeClip(mediaClip);
                return;
            }

            resetPlayer();

            VideoFileInfo info = mediaClip.getFileInfo();
            Logger.e("TesterLog-Video Load", "视频相关信息："
                    + "\n" + "文件扩展名：" + FileNameUtils.getExtension(info.getPath()) + ", "
                    + "\n" + info);

            VideoInfoAnalytics.logVideoCodec(info.getTitle());
            if (info.getDescription() != null) {
                VideoInfoAnalytics.logAudioCodec(info.getDescription());
            }

            // Width over height: 1920 by 1080 gives about 1.78. The value is used for both the
            // view rect and the clip's playback ratio.
            float aspectRatio = (float) mediaClip.getVideoWidth() * 1.0f / (float) mediaClip.getVideoHeight();
            Rect windowRect = view.getVideoRect();

            //更新视频View
            updateVideoRect(windowRect, aspectRatio);

            mediaClip.setPlaybackRatio(aspectRatio);
            mediaClip.updateMatrix();
            // Render is requested after the matrix update so the new ratio is drawn.
            playerHost.requestRender();

            view.setMediaClip(mediaClip);
            // The time provider is bound before the first seek; the UI and player are then synced
            // to dragPos, which stays 0 unless a restore set it.
            player.setTimeProvider(new PreviewTimeProvider(this));
            updateClipView(mediaClip);
            seekToClipPosition(dragPos, true, true);
        }
    }

}
