/*
 * Drives the crop screen for the timeline's current clip. onCreate snapshots the clip's crop and
 * clip info, gives the clip a fresh CropProperty and fits the preview and crop rect. rotate and
 * mirror change the clip and refresh the snapshot. applyCrop rebuilds the clip from that snapshot
 * using the crop config read from the view and updates the timeline ratios, while cancelCrop
 * returns to the state captured on entry. The snapshot fields survive recreation as doubles and
 * Gson JSON in the saved bundle, and play and status handlers keep the view's play icon in step
 * with the player state.
 */
package com.jalralin.mvp.presenter;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalralin.baseutils.geometry.Size;
import com.jalralin.baseutils.utils.Logger;
import com.jalralin.baseutils.utils.PathUtils;
import com.jalralin.dialog.AnalyticsTracker;
import com.jalralin.dialog.ReportLogger;
import com.jalralin.instashot.adapter.CropRatioItem;
import com.jalralin.instashot.app.CropProperty;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.videoengine.VideoClip;
import com.jalralin.mvp.view.StickerView;
import com.google.gson.Gson;

import java.util.List;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class VideoCropPresenter extends EditedClipPresenter<StickerView> {
    // 初始状态的画面比例
    private double oldDisplayRatio;

    // 原始模式的视频比例
    private double oldOriginalModeRatio;

    /**
     * Starts as timeline.getSpeed() and is inverted by each mirror call, so 1.6 becomes 0.625. It
     * is saved to and restored from the bundle.
     */
    private double displayRatio;

    /**
     * Built in onCreate; getCropItemIndex looks up the current ratio in this list.
     */
    private List<CropRatioItem> aspectRatioItems;
    /**
     * Working crop. It is cloned from the clip on entry and after rotate or mirror, overwritten
     * from the view in onSaveInstanceState, and used to place the crop rect and pick the selected
     * ratio.
     */
    private CropProperty cropProperty;
    private CropProperty oldCropProperty;

    /**
     * Latest snapshot, taken on entry or after rotate or mirror; applyCrop copies it back into the
     * clip before setting the new crop.
     */
    private VideoClip oldClipInfo;
    /**
     * Set only on entry or restore; saveClipState leaves it alone, so cancelCrop undoes rotate and
     * mirror as well.
     */
    private VideoClip restoreClipInfo;

    @Override
    public final String getTag() {
        return "VideoCropPresenter";
    }

    @Override
    public final boolean onCreate(Intent intent, Bundle args, Bundle savedInstanceState) {
        super.onCreate(intent, args, savedInstanceState);

        aspectRatioItems = CropRatioItem.createCropRatios(context);
        MediaClip mediaClip = getCurrentClip();
        // Without a current clip, false is returned and none of the setup runs.
        if (mediaClip == null) {
            return false;
        }

        if (savedInstanceState == null) {
            try {
                // Taken before the clip's crop is replaced below, so both hold the crop the clip
                // had on entry. A failed clone is printed and leaves the field as it was.
                oldCropProperty = (CropProperty) mediaClip.getCropProperty().clone();
                this.cropProperty = (CropProperty) mediaClip.getCropProperty().clone();
            } catch (Exception e) {
                e.printStackTrace();
            }

            oldClipInfo = mediaClip.toClipInfo();
            restoreClipInfo = oldClipInfo;
            // Skipped when savedInstanceState is present; those values are read from the bundle in
            // onRestoreInstanceState instead.
            oldDisplayRatio = timeline.getSpeed();
            displayRatio = oldDisplayRatio;
            oldOriginalModeRatio = timeline.getAspectRatio();
        }

        // Runs on every create, including recreation. The clip gets a fresh CropProperty while
        // setupCropImageView places the crop rect from the saved cropProperty.
        mediaClip.setCropProperty(new CropProperty());
        view.selectClip(timeline.indexOfClip(mediaClip));
        setUpMediaClipForCrop(mediaClip);
        setupCropImageView(mediaClip);
        view.setStickerAlpha(getCropItemIndex());
        view.setVisible(false);
        return true;
    }

    private void setUpMediaClipForCrop(MediaClip mediaClip) {
        if (mediaClip == null) {
            Logger.error(getTag(), "setUpMediaClipInfoForCrop failed: clip == null");
            return;
        }
        mediaClip.updateMatrix();
        // For a 1920x1080 clip, a frame count that is a multiple of 180 (0 included) gives
        // 1920/1080 ≈ 1.78. Any other value, such as 90, swaps the sides to 1080/1920 = 0.5625.
        float displayRatio = mediaClip.getFrameCount() % 180 == 0 ? (float) mediaClip.getWidth() / mediaClip.getHeight() :
                ((float) mediaClip.getHeight()) / mediaClip.getWidth();
        setZoom(displayRatio);
        playerHost.requestRender();
    }

    private void setupCropImageView(MediaClip mediaClip) {
        if (mediaClip == null) {
            Logger.error(getTag(), "setupCropImageView failed: mediaClip == null");
            return;
        }

        //计算出当前缩放之后的参数
        final Size previewSize = view.getStickerHelper();
        int currentIndex = getCropItemIndex();
        // With no cropProperty, the ratio passed is 0:0, the crop rect stays null and index 0 is
        // selected.
        final CropRatioItem cropRatioItem = (cropProperty != null ? view.getStickerAdapter(currentIndex) : null);
        final int[] cropRatio = {
                cropRatioItem != null ? cropRatioItem.getRatioWidth() : 0,
                cropRatioItem != null ? cropRatioItem.getRatioHeight() : 0};
        int previewWidth = previewSize.getWidth();
        int previewHeight = previewSize.getHeight();
        RectF cutRectF = null;
        if (cropProperty != null) {
            // The crop rect is scaled to the preview size returned by getStickerHelper.
            cutRectF = cropProperty.getCropRect(previewWidth, previewHeight);
        }
        view.setStickerBounds(cutRectF, cropRatio[0], cropRatio[1], previewSize.getWidth(), previewSize.getHeight());
        view.setStickerIndex(currentIndex);
    }

    // 获取列表中item的对应位置
    private int getCropItemIndex() {
        // Returns 0 when there is no crop or it is disabled; otherwise returns the position that
        // indexOfRatio finds for the crop's ratio.
        return cropProperty != null && cropProperty.isEnabled() ? CropRatioItem.indexOfRatio(aspectRatioItems, cropProperty.getRatio()) : 0;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Ratios are stored as doubles and the crop properties and clip infos as Gson JSON
        // strings; each JSON key is written only when its value is non-null.
        bundle.putDouble("mOldDisplayRatio", oldDisplayRatio);
        bundle.putDouble("mOldOriginalModeRatio", oldOriginalModeRatio);
        bundle.putDouble("mDisplayRatio", displayRatio);

        Gson gson = new Gson();
        if (oldCropProperty != null) {
            String customJson = gson.toJson(oldCropProperty);
            bundle.putString("mOldCropProperty", customJson);
        }

        // The working crop is refreshed from the view before saving, which also replaces the field
        // in memory. A null config leaves the key absent.
        cropProperty = view.getStickerConfig();
        if (cropProperty != null) {
            String customJson = gson.toJson(cropProperty);
            bundle.putString("mCurrentCropProperty", customJson);
        }

        if (oldClipInfo != null) {
            String customJson = gson.toJson(oldClipInfo);
            bundle.putString("mOldMediaClipInfo", customJson);
        }

        if (restoreClipInfo != null) {
            String customJson = gson.toJson(restoreClipInfo);
            bundle.putString("mRestoreMediaClipInfo", customJson);
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        oldDisplayRatio = bundle.getDouble("mOldDisplayRatio");
        oldOriginalModeRatio = bundle.getDouble("mOldOriginalModeRatio");
        // Missing ratio keys read as 0.0 from Bundle.getDouble, except displayRatio, which falls
        // back to oldDisplayRatio.
        displayRatio = bundle.getDouble("mDisplayRatio", oldDisplayRatio);

        Gson gson = new Gson();
        String oldCropPropertyJson = bundle.getString("mOldCropProperty");
        // Empty or missing JSON skips parsing, and a parse failure is printed and keeps the
        // current value. The same pattern applies to all four JSON keys.
        if (!TextUtils.isEmpty(oldCropPropertyJson)) {
            try {
                oldCropProperty = gson.fromJson(oldCropPropertyJson, CropProperty.class);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        String curCropPropertyJson = bundle.getString("mCurrentCropProperty");
        if (!TextUtils.isEmpty(curCropPropertyJson)) {
            try {
                cropProperty = gson.fromJson(curCropPropertyJson, CropProperty.class);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        String oldMediaClipInfoJson = bundle.getString("mOldMediaClipInfo");
        if (!TextUtils.isEmpty(oldMediaClipInfoJson)) {
            try {
                oldClipInfo = gson.fromJson(oldMediaClipInfoJson, VideoClip.class);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        String restoreMediaClipInfoJson = bundle.getString("mRestoreMediaClipInfo");
        if (!TextUtils.isEmpty(restoreMediaClipInfoJson)) {
            try {
                restoreClipInfo = gson.fromJson(restoreMediaClipInfoJson, VideoClip.class);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Restores the timeline's speed and aspect ratio and the clip from the entry snapshot, then
     * refits the preview to oldDisplayRatio. refreshView runs and true is returned even when there
     * is no current clip.
     */
    public final boolean cancelCrop() {
        ReportLogger.appendLog("VideoCrop:Crop:Cancel");
        AnalyticsTracker.trackEventCategory(context, getTag(), "Click", "Cancel");
        MediaClip mediaClip = getCurrentClip();
        if (mediaClip != null) {
            timeline.setSpeed(oldDisplayRatio);
            timeline.setAspectRatio(oldOriginalModeRatio);
            mediaClip.copyFrom(restoreClipInfo);
            setZoom((float) oldDisplayRatio);
        }
        refreshView();
        return true;
    }

    public final boolean applyCrop() {
        ReportLogger.appendLog("VideoCrop:Crop:Apply");
        AnalyticsTracker.trackEventCategory(context, getTag(), "Click", "Apply");

        MediaClip mediaClip = getCurrentClip();
        if (mediaClip == null) {
            return false;
        }

        // A null config becomes a default CropProperty, so the clip never receives a null crop.
        CropProperty config = view.getStickerConfig();
        if (config == null) {
            config = new CropProperty();
        }

        float originalRatio;
        // Read before the timeline is disabled below, so the final branch still knows whether the
        // timeline was enabled when apply began.
        boolean followsClip = timeline.isEnabled();
        // Applies only to the first clip of an enabled timeline. The aspect ratio comes from
        // config.computeRatio, with the sides chosen by frame count as in setUpMediaClipForCrop,
        // and a single-clip timeline also takes it as its speed.
        if (timeline.indexOfClip(mediaClip) == 0 && timeline.isEnabled()) {
            if (mediaClip.getFrameCount() % 180 == 0) {
                originalRatio = config.computeRatio(mediaClip.getWidth(), mediaClip.getHeight());
            } else {
                originalRatio = config.computeRatio(mediaClip.getHeight(), mediaClip.getWidth());
            }
            timeline.setEnabled(false);
            timeline.setAspectRatio(originalRatio);

            if (timeline.getClipCount() == 1) {
                timeline.setSpeed(originalRatio);
            }
        }

        // Resets the clip to the latest snapshot, replacing the fresh CropProperty set in
        // onCreate, before the new crop and rotation are applied.
        mediaClip.copyFrom(oldClipInfo);
        PathUtils.check(mediaClip.getFileInfo().getPath());

        mediaClip.setCropProperty(config);
        // A frame offset of 2 takes the rotation from getAspectMargin; any other value sets it to
        // 0.
        if (mediaClip.getFrameOffset() == 2) {
            mediaClip.setRotation(mediaClip.getAspectMargin());
        } else {
            mediaClip.setRotation(0);
        }

        // With one clip and a timeline that was enabled at the start, the preview, playback ratio
        // and speed follow the new aspect ratio; otherwise all three return to oldDisplayRatio.
        if (timeline.getClipCount() == 1 && followsClip) {
            float displayRatio = (float) timeline.getAspectRatio();
            setZoom(displayRatio);
            mediaClip.setPlaybackRatio(displayRatio);
            timeline.setSpeed(timeline.getAspectRatio());
        } else {
            setZoom((float) oldDisplayRatio);
            mediaClip.setPlaybackRatio(oldDisplayRatio);
            timeline.setSpeed(oldDisplayRatio);
        }
        mediaClip.updateMatrix();

        Logger.error(getTag(), "cropProperty=" + config);
        refreshView();
        return true;
    }

    /**
     * Marks the item at position as selected and passes that item's ratio width and height to the
     * view; rotate and mirror call this with their index.
     */
    public final void selectCropItem(CropRatioItem cropRatioItem, int position) {
        view.setStickerIndex(position);
        view.setStickerSize(cropRatioItem.getRatioWidth(), cropRatioItem.getRatioHeight());
    }

    @Override
    public final void setZoom(float zoom) {
        // Sizes the canvas from the view's video rect for the given ratio, then stores the ratio
        // on the current clip and rebuilds its matrix.
        Rect canvasRectF = view.getVideoRect();
        applyCanvasSize(canvasRectF, zoom);

        getCurrentClip().setPlaybackRatio(zoom);
        getCurrentClip().updateMatrix();
    }

    public final void togglePlayback2() {
        AnalyticsTracker.trackEventCategory(context, getTag(), "Click", "Play");
        // State read once to choose the action: 5 pauses, 3, 4 or 6 plays, and anything else does
        // nothing. It is read again afterwards so the icon matches the new state: icon_pause for
        // 5, icon_text_play for 4 or 6, no change otherwise.
        int state = videoPlayer.getPlayState();
        if (state == 5) {
            videoPlayer.pause();
        }
        if (state == 3 || state == 4 || state == 6) {
            videoPlayer.play();
        }
        if (videoPlayer.getPlayState() == 5) {
            view.setStickerColor(R.drawable.icon_pause);
        } else if (videoPlayer.getPlayState() == 4) {
            view.setStickerColor(R.drawable.icon_text_play);
        } else if (videoPlayer.getPlayState() == 6) {
            view.setStickerColor(R.drawable.icon_text_play);
        }
        view.setVisible(false);
    }

    public final void replay() {
        AnalyticsTracker.trackEventCategory(context, getTag(), "Click", "Replay");
        if (videoPlayer != null) {
            videoPlayer.startPlayer();
            view.setStickerColor(R.drawable.icon_pause);
        }
    }

    @Override
    public final void onPlaybackStatus(int status, int progress, int current, int end) {
        super.onPlaybackStatus(status, progress, current, end);
        // Only statuses 4 and 6 change the icon here, both to icon_text_play; other statuses leave
        // it unchanged.
        switch (status) {
            case 4:
                view.setStickerColor(R.drawable.icon_text_play);
                break;
            case 6:
                view.setStickerColor(R.drawable.icon_text_play);
                break;
        }
    }

    @Override
    public final boolean release() {
        // Clears the timeline's current clip, pauses the player, makes the view visible again and
        // reports the player state to updatePlayState; always returns true.
        super.release();
        if (timeline != null) {
            timeline.setCurrentClip(null);
        }
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
        view.setVisible(true);
        updatePlayState(videoPlayer.getPlayState());
        return true;
    }

    /**
     * Calls flip on the current clip and renders, then takes a new snapshot so applyCrop starts
     * from the flipped state. It then refits the preview and crop rect and reselects the ratio at
     * index. Does nothing without a current clip.
     */
    public final void rotate(int index) {
        MediaClip mediaClip = getCurrentClip();

        if (mediaClip != null) {
            mediaClip.flip();
            playerHost.requestRender();
            saveClipState(mediaClip);
            setUpMediaClipForCrop(mediaClip);
            setupCropImageView(mediaClip);

            CropRatioItem cropRatioItem = view.getStickerAdapter(index);
            selectCropItem(cropRatioItem, index);
        }
    }

    public final void mirror(int index) {
        MediaClip mediaClip = getCurrentClip();
        if (mediaClip != null) {
            mediaClip.rotate90();

            // For the first clip of an enabled timeline, the aspect ratio is inverted, so 1.5
            // becomes about 0.667. With more than one clip, enabled then follows !isLocked().
            if (timeline.indexOfClip(mediaClip) == 0 && timeline.isEnabled()) {
                double originalRatio = timeline.getAspectRatio();
                timeline.setAspectRatio(1.0 / originalRatio);

                if (timeline.getClipCount() > 1) {
                    timeline.setEnabled(!timeline.isLocked());
                }
            }
            mediaClip.updateMatrix();

            // Inverted on every call, so 0.5625 becomes about 1.78, and the preview is refit to
            // the new value.
            displayRatio = 1.0 / displayRatio;
            setZoom((float) displayRatio);
            // Snapshot taken after the change so that applyCrop and the crop rect use the rotated
            // clip.
            saveClipState(mediaClip);
            view.refreshStickers();

            setUpMediaClipForCrop(mediaClip);
            setupCropImageView(mediaClip);
            CropRatioItem cropRatioItem = view.getStickerAdapter(index);
            selectCropItem(cropRatioItem, index);
        }
    }

    /**
     * Clones the clip's current crop into both crop fields and replaces oldClipInfo.
     * restoreClipInfo is untouched, which keeps cancelCrop tied to the entry state. A failed clone
     * is printed and the clip info is still taken.
     */
    private void saveClipState(MediaClip mediaClip) {
        //保存当前的裁剪信息
        try {
            oldCropProperty = (CropProperty) mediaClip.getCropProperty().clone();
            this.cropProperty = (CropProperty) mediaClip.getCropProperty().clone();
        } catch (Exception e) {
            e.printStackTrace();
        }

        oldClipInfo = mediaClip.toClipInfo();
    }
}
