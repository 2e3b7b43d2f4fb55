/*
 * Presenter for the aspect-ratio screen. onCreate reads the saved ratio, where -1 means none, as
 * both the working and the entry value, marks the matching ratio item and builds an EdgeSnapper
 * for drags. Ratio picks resize the preview, and applyClipModeToAll then gives every clip the
 * canvas ratio. Drags are snapped in pixel space, and pinches search slider values by trial.
 * Background and blur changes rewrite every clip's track index, after which updateRatioLock may
 * briefly shift the rotation and post a RatioRestoreRunnable, which shares mMediaClip and
 * mIsRestoring with this class. apply persists the chosen ratio, and cancel writes the entry ratio
 * back.
 */
package com.jalralin.mvp.presenter;

import android.content.Intent;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;

import com.jalralin.baseutils.utils.DimensionUtils;
import com.jalralin.baseutils.utils.Logger;
import com.jalralin.dialog.AppUtils;
import com.jalralin.dialog.CanvasUtils;
import com.jalralin.dialog.EdgeSnapper;
import com.jalralin.instashot.adapter.AspectRatioItem;
import com.jalralin.instashot.app.AppContextHolder;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.fragment.video.VideoRatioFragment;
import com.jalralin.instashot.videoengine.VideoFileInfo;
import com.jalralin.mvp.view.ColorView;

import java.util.List;

public final class VideoRatioPresenter extends EditedClipPresenter<ColorView> {
    private static final String TAG = "VideoRatioPresenter";
    private List<AspectRatioItem> mRatios;
    /**
     * -1 marks "no ratio chosen". mOldRatio keeps the value read at entry so that cancel can
     * restore it.
     */
    private float mRatio;
    private float mOldRatio;
    private EdgeSnapper mEdgeSnapper;
    /**
     * True while a rotation shift waits for its RatioRestoreRunnable. It is package-visible so
     * that the runnable can clear it, and it keeps a second shift from saving the already shifted
     * rotation.
     */
    boolean mIsRestoring;
    /**
     * Clip captured in onCreate and shared with RatioRestoreRunnable. The handlers check it for
     * null because onCreate can fail before setting it.
     */
    MediaClip mMediaClip;
    /**
     * The clip's scale when the pinch in progress began, 0 between pinches.
     */
    private float mPinchStartScale;

    @Override
    public boolean onCreate(Intent intent, Bundle args, Bundle savedInstanceState) {
        super.onCreate(intent, args, savedInstanceState);

        mMediaClip = getCurrentClip();
        Logger.e(TAG, "index=" + view.getColorIndex() + ", mMediaClip=" + mMediaClip);
        if (mMediaClip == null) {
            Logger.e(TAG, "onPresenterCreated failed: mMediaClip == null");
            return false;
        }

        mRatios = AspectRatioItem.createAspectRatios(context);

        // The VideoRatio key defaults to -1, so a first visit starts with no ratio chosen.
        mRatio = mOldRatio = AppSettings.getPreferences(context).getFloat("VideoRatio", -1f);
        view.setColorAlpha(mOldRatio);

        view.setColor(AspectRatioItem.indexOfRatio(mRatios, mRatio));
        // The four snapper distances are given in dp and converted to pixels here.
        mEdgeSnapper = new EdgeSnapper(
                AppUtils.dpToPx(context, 10f), AppUtils.dpToPx(context, 20f),
                AppUtils.dpToPx(context, 5f), AppUtils.dpToPx(context, 10f));

        // Any track index other than -1 is treated as blur on. setBackgroundColor sets it to -1.
        boolean isBlurEnabled = mMediaClip.getTrackIndex() != -1;
        if (isBlurEnabled) {
            view.setColorSelected(true);
        } else {
            view.setColorSelected(false);
        }
        seekAndPause(view.getColorIndex());
        return true;
    }

    @Override
    protected void applyCanvasSize(Rect canvasSizeRect, float videoAspectRatio) {
        // canvasSize is kept because translateClip scales normalized offsets by it. The same rect
        // is published to AppContextHolder.previewRect.
        canvasSize = CanvasUtils.calcCanvasRect(canvasSizeRect,
                videoAspectRatio, DimensionUtils.getScreenSize(context));
        AppContextHolder.previewRect.set(canvasSize);
        view.updateSize(canvasSize.width(), canvasSize.height());
    }

    public int getDisplayMode() {
        // Falls back to mode 1 when onCreate captured no clip.
        return mMediaClip == null ? 1 : mMediaClip.getFrameOffset();
    }

    /**
     * Reloads the timeline, sizes the preview to its ratio again and writes the entry ratio back
     * to settings. Always returns false.
     */
    public boolean cancel() {
        loadTimeline();
        setZoom((float) timeline.getSpeed());
        playerHost.refresh();

        if (getCurrentClip() != null) {
            getCurrentClip();
        }
        if (videoPlayer != null) {
            videoPlayer.releasePlayer();
        }
        // Writes back the ratio read in onCreate, so a discarded pick is not kept.
        AppSettings.setVideoRatio(context, mOldRatio);
        view.showFragment(VideoRatioFragment.class);
        return false;
    }

    /**
     * Releases the player, then stores the current clip's z-order, track index and mRatio as ratio
     * type, mode and ratio. initTimeline runs only after these settings are written.
     */
    public boolean apply() {
        if (videoPlayer != null) {
            videoPlayer.releasePlayer();
        }

        if (getCurrentClip() != null) {
            Logger.e(TAG, "processApply failed: currentClip == null");
            AppSettings.setVideoRatioType(context, getCurrentClip().getZOrder());
            AppSettings.setVideoRatioMode(context, getCurrentClip().getTrackIndex());
            AppSettings.setVideoRatio(context, mRatio);
        }

        initTimeline();
        view.showFragment(VideoRatioFragment.class);
        return true;
    }

    @Override
    public void applyClipModeToAll(int mode) {
        if (getCurrentClip() == null) {
            Logger.e(TAG, "changeDisplayMode failed: mMediaClip == null");
            return;
        }

        // Mode 7 gives every clip the timeline ratio, inverted when the display is rotated (1.78
        // becomes 0.5625). Mode 1 gives every clip the canvas ratio. Any other mode is only
        // persisted.
        if (mode == 7) {
            for (int i = 0; i < timeline.getClipCount(); i++) {
                MediaClip clip = timeline.getClip(i);
                double ratio = timeline.isLocked() ? 1.0 / timeline.getAspectRatio() : timeline.getAspectRatio();
                clip.setPlaybackRatio(ratio);
                clip.updateMatrix();
            }
        } else if (mode == 1) {
            for (int i = 0; i < timeline.getClipCount(); i++) {
                MediaClip clip = timeline.getClip(i);
                clip.setPlaybackRatio(timeline.getSpeed());
                clip.updateMatrix();
            }
        }

        // The mode is persisted even when neither branch above applied it.
        AppSettings.setDisplayMode(context, mode);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * -1 is the no-ratio marker and is ignored here; resetRatio handles that case. Otherwise the
     * timeline is disabled, the preview is resized to the ratio and every clip is refit through
     * mode 1 before mRatio changes.
     */
    public void setRatio(float ratio) {
        if (ratio == -1) {
            return;
        }
        timeline.setEnabled(false);
        view.setColorAlpha(ratio);
        setZoom(ratio);
        applyClipModeToAll(1);
        mRatio = ratio;
    }

    public void onTouchUp() {
        // Resetting the snapper makes the next drag start unsnapped. The guides are hidden with
        // it, and the next pinch starts from the scale the clip has then.
        mEdgeSnapper.reset();
        mPinchStartScale = 0;
        view.setColorLocked(false);
        view.setColorVisible(false);
    }

    @Override
    public void translateClip(float dx, float dy) {
        if (mMediaClip == null) {
            return;
        }

        // Offset and bounds are fractions of the canvas. They are scaled to pixels so that the
        // snapper works in canvasSize units. Example: an x offset of 0.1 on a 1000 px wide canvas
        // becomes 100 px.
        PointF offset = getCurrentClip().getCenterOffset();
        RectF margin = getCurrentClip().getBoundsRect();

        offset.x *= canvasSize.width();
        offset.y *= canvasSize.height();
        margin.left *= canvasSize.width();
        margin.right *= canvasSize.width();
        margin.top *= canvasSize.height();
        margin.bottom *= canvasSize.height();

        PointF newOffset = mEdgeSnapper.snap(dx, dy, offset.x, offset.y, margin, canvasSize);

        // One guide shows while x is held by the snapper and the other while y is held. onTouchUp
        // hides both.
        view.setColorLocked(!mEdgeSnapper.getXFree());
        view.setColorVisible(!mEdgeSnapper.getYFree());

        // The snapped pixel offset is turned back into canvas fractions before the clip moves.
        getCurrentClip().translate(
                newOffset.x / canvasSize.width(), newOffset.y / canvasSize.height());
        playerHost.refresh();
    }

    /**
     * A pinch on the preview: factor is the fingers' span now over their span when the pinch
     * began. The zoom takes the slider value whose scale is nearest the clip's scale at the
     * pinch's start times factor.
     */
    public void scaleClip(float factor) {
        if (mMediaClip == null) {
            return;
        }
        // Captured only on the pinch's first event so that factor stays relative to the starting
        // scale. onTouchUp sets it back to 0.
        if (mPinchStartScale == 0) {
            mPinchStartScale = mMediaClip.getOpacity();
        }
        int nearest = 0;
        float nearestGap = Float.MAX_VALUE;
        // Tries all 101 slider values. Each one is applied as a rotation of value - 50, the
        // resulting scale is read back, and the first value with the smallest gap is kept.
        // Example: a start scale of 1.0 and factor 1.5 pick the value whose scale is closest to
        // 1.5.
        for (int value = 0; value <= 100; value++) {
            mMediaClip.setRotation(value - 50);
            mMediaClip.updateMatrix();
            float gap = Math.abs(mMediaClip.getOpacity() - mPinchStartScale * factor);
            if (gap < nearestGap) {
                nearest = value;
                nearestGap = gap;
            }
        }
        // Applies the chosen value through setRotation, which also refreshes the player once.
        setRotation(nearest);
    }

    /**
     * Slider values 0..100 map to clip rotations -50..50, so 50 gives 0. The call is ignored when
     * the clip's frame offset is 7.
     */
    public void setRotation(int value) {
        if (mMediaClip == null || mMediaClip.getFrameOffset() == 7) {
            return;
        }
        mMediaClip.setRotation(value - 50);
        mMediaClip.updateMatrix();
        playerHost.refresh();
    }

    public void setBlurEnabled(boolean isEnabled) {
        if (mMediaClip == null) {
            return;
        }

        view.setColorSelected(isEnabled);
        // The new level toggles from the clip's current track index, not from isEnabled: -1
        // becomes 3 and any other value becomes -1. The result is written to every clip.
        int blurLevel = mMediaClip.getTrackIndex() != -1 ? -1 : 3;
        for (int i = 0; i < timeline.getClipCount(); i++) {
            MediaClip clip = timeline.getClip(i);
            if (clip != null) {
                clip.setTrackIndex(blurLevel);
            }
        }
        playerHost.refresh();
        updateRatioLock();
    }

    public boolean setBackgroundColor(int color) {
        if (mMediaClip == null) {
            Logger.e(TAG, "processBackgroundColorChanged failed: currentClip == null");
            return false;
        }

        // Every clip gets track index -1, which turns blur off, and takes the color as its
        // z-order.
        for (int i = 0; i < timeline.getClipCount(); i++) {
            MediaClip clip = timeline.getClip(i);
            if (clip != null) {
                clip.setTrackIndex(-1);
                clip.setZOrder(color);
            }
        }
        view.setColorSelected(false);
        playerHost.refresh();
        updateRatioLock();
        return true;
    }

    /**
     * Decides whether to lock. With no ratio (-1) it locks when getRotation equals
     * getAspectMargin, and frame offset 2 always locks. Otherwise the file's width/height,
     * inverted when the frame count is not a multiple of 180, must be within 1% of mRatio.
     * Example: 1920x1080 with 90 gives 0.5625, and |0.5625 - 0.56| / 0.5625 ≈ 0.0044, so mRatio
     * 0.56 locks.
     */
    private void updateRatioLock() {
        boolean lock = false;
        if (mRatio == -1f) {
            int rotation = mMediaClip.getRotation();
            if (rotation == mMediaClip.getAspectMargin()) {
                lock = true;
            }
        } else if (mMediaClip.getFrameOffset() == 2) {
            lock = true;
        } else {
            VideoFileInfo info = mMediaClip.getFileInfo();
            double ratio = -1;
            if (info.getDisplayHeight() != 0) {
                int orientation = mMediaClip.getFrameCount();
                ratio = 1f * info.getWidth() / info.getHeight();
                if (orientation % 180 != 0) {
                    ratio = 1 / ratio;
                }
            }
            if (ratio > 0 && Math.abs(ratio - mRatio) / ratio <= 0.01f) {
                lock = true;
            }
        }

        // On a lock the rotation drops by 10, and the saved value is put back after 500 ms.
        // mIsRestoring blocks a second call during that wait.
        if (lock && !mIsRestoring) {
            mIsRestoring = true;
            int rotation = mMediaClip.getRotation();
            mMediaClip.setRotation(rotation - 10);
            mMediaClip.updateMatrix();
            playerHost.refresh();

            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the main thread.
            Handler restoreHandler = new Handler();
            restoreHandler.postDelayed(RatioRestoreRunnable.create(this, rotation), 500);
        }
    }

    /**
     * Returns to the timeline's own ratio. With no ratio chosen, only the clip's rotation is
     * zeroed. Otherwise the preview is resized to the timeline ratio, inverted when the timeline
     * is locked and the clip is not first (1.78 becomes about 0.5618); the first clip also unlocks
     * the timeline. Then mRatio becomes -1 and the rotation is zeroed.
     */
    public void resetRatio() {
        MediaClip clip = getCurrentClip();
        if (clip == null) {
            return;
        }

        timeline.setEnabled(true);
        view.setColorAlpha(-1);
        int selectedIndex = timeline.indexOfClip(clip);
        if (mRatio == -1) {
            clip.setRotation(0);
            clip.updateMatrix();
            playerHost.refresh();
        } else {
            if (selectedIndex == 0) {
                setZoom((float)timeline.getAspectRatio());
                timeline.setLocked(false);
            } else {
                if (timeline.isLocked()) {
                    setZoom((float)(1.0 / timeline.getAspectRatio()));
                } else {
                    setZoom((float) timeline.getAspectRatio());
                }
            }
            mRatio = -1;
            clip.setRotation(0);
            clip.updateMatrix();
            playerHost.refresh();
        }
    }
}
