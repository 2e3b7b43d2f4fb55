/*
 * Presenter for the clip speed bar. Speeds run from 0.5x to 2x and map onto progress 0–100, with
 * 0.5–1x on the lower half and 1–2x on the upper half. Bar movement builds up in mCurrentStep
 * until it passes a threshold; speed then moves by one 0.1x step and is written to the timeline.
 * onCreate records the entry speed. cancel restores that speed to the timeline and player, and
 * apply compares against it to decide whether to refresh durations. mSpeed and mOldSpeed survive
 * instance-state saves.
 */
package com.jalralin.mvp.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.dialog.AppUtils;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.fragment.video.VideoSpeedFragment;
import com.jalralin.instashot.widget.HorizontalClipsHelper;
import com.jalralin.mvp.view.ShapeView;

public final class VideoSpeedPresenter extends EditedClipPresenter<ShapeView> {
    private static final String TAG = "VideoSpeedPresenter";

    private float mSpeed;
    private float mOldSpeed;
    private final int steps1 = 6; // progress change needed for one 0.1x step below the middle of the bar
    private final int steps2 = 3; // progress change needed for one 0.1x step from the middle of the bar up
    private int mCurrentStep;
    private int mShapeIndex;

    public VideoSpeedPresenter() {
        super();
        mSpeed = 1.0F;
        mOldSpeed = 1.0F;
        // 50 is the progress for 1.0x.
        mShapeIndex = 50;
        mCurrentStep = 0;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public boolean onCreate(Intent intent, Bundle args, Bundle savedInstanceState) {
        super.onCreate(intent, args, savedInstanceState);

        MediaClip clip = getCurrentClip();
        if (clip == null) {
            Logger.e(TAG, "onPresenterCreated failed: currentClip == null");
            return false;
        }

        seekAndPause(timeline.indexOfClip(clip));
        mSpeed = clip.getSpeed();
        //后退时会用到
        mOldSpeed = mSpeed;
        mShapeIndex = speedToProgress(mSpeed);
        view.setShapeIndex(mShapeIndex);
        playerHost.refresh();
        // Creation fails when the clip is no longer on the timeline.
        return isSpeedChangeable();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putFloat("mSpeed", mSpeed);
        outState.putFloat("mOldSpeed", mOldSpeed);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The 1.0 defaults match the constructor when the keys are absent.
        mSpeed = savedInstanceState.getFloat("mSpeed", 1.0F);
        mOldSpeed = savedInstanceState.getFloat("mOldSpeed", 1.0F);
    }

    @Override
    public void initTimeline() {
        super.initTimeline();
    }

    @Override
    public void loadTimeline() {
        super.loadTimeline();

        playerHost.refresh();
    }

    public boolean cancel() {
        videoPlayer.pause();
        videoPlayer.releasePlayer();

        MediaClip currentClip = getCurrentClip();
        if (currentClip == null) {
            Logger.e(TAG, "processApply failed: mediaClip == null");
            return false;
        }

        // The old speed is set on both the timeline and the player's clip at the same index, then
        // playback moves to that clip's start.
        timeline.setClipSpeed(currentClip, mOldSpeed);

        int index = timeline.indexOfClip(currentClip);
        videoPlayer.setClipSpeed(index, mOldSpeed);
        videoPlayer.seekToClip(index);
        if (playbackController != null) {
            playbackController.seekByVideoPosition(timeline.getClipStartTime(index));
        }
        return true;
    }

    public boolean apply() {
        videoPlayer.pause();
        videoPlayer.releasePlayer();

        view.showFragment(VideoSpeedFragment.class);
        MediaClip currentClip = getCurrentClip();
        if (currentClip == null) {
            Logger.e(TAG, "processApply failed: mediaClip == null");
            return false;
        }

        int index = timeline.indexOfClip(currentClip);
        videoPlayer.seekToClip(index);
        if (playbackController != null) {
            playbackController.seekByVideoPosition(timeline.getClipStartTime(index));
        }
        // Only a change larger than 0.01 updates the duration text, the clip's strip and the
        // progress display.
        if (Math.abs(mOldSpeed - mSpeed) > 0.01) {
            view.setDurationText(AppUtils.formatTimeWithTenths(timeline.getTotalDuration()));
            HorizontalClipsHelper.getInstance().refreshClip(timeline.indexOfClip(currentClip));
            view.refresh();
            view.showProgress();
        }
        return true;
    }

    /**
     * The clip is one the speed bar can act on: still on the timeline.
     */
    private boolean isSpeedChangeable() {
        return timeline.indexOfClip(getCurrentClip()) >= 0;
    }

    /**
     * Drops any partial step in progress and puts the bar and player back at mSpeed.
     */
    public void resetSpeedState() {
        mCurrentStep = 0;
        mShapeIndex = speedToProgress(mSpeed);
        videoPlayer.setClipSpeed(timeline.indexOfClip(getCurrentClip()), mSpeed);
        videoPlayer.refresh();
    }

    public void pausePlayback() {
        videoPlayer.pause();
    }

    /**
     * Each call adds the bar's movement since the last call to mCurrentStep. Below 50 the total
     * must exceed 6, and from 50 up it must exceed 3, before a step fires; until then the bar is
     * redrawn at the current speed and false is returned. Example: at 1.0x (progress 50), moving
     * to 54 gives 4 > 3, so the speed becomes 1.1x and the bar snaps to 55.
     */
    public boolean processSpeedChanged(int progress) {
        MediaClip mediaClip = getCurrentClip();
        if (mediaClip == null) {
            Logger.e(TAG, "processSpeedChanged failed: mediaClip == null");
            return false;
        }

        if (progress < 50) {
            mCurrentStep = mCurrentStep + (progress - mShapeIndex);
            if (Math.abs(mCurrentStep) <= steps1) {
                view.setShapeIndex(speedToProgress(mSpeed));
                mShapeIndex = progress;
                return false;
            }
        } else {
            mCurrentStep = mCurrentStep + (progress - mShapeIndex);
            if (Math.abs(mCurrentStep) <= steps2) {
                view.setShapeIndex(speedToProgress(mSpeed));
                mShapeIndex = progress;
                return false;
            }
        }
        // A call moves at most 0.1x however far the bar went. Rounding to one decimal removes
        // float drift, and the clamp keeps the speed within 0.5–2.
        mSpeed += mCurrentStep > 0 ? 0.1f : -0.1f;
        mSpeed = (Math.round(mSpeed * 10)) / 10f;
        mSpeed = Math.min(2, Math.max(mSpeed, 0.5f));
        mCurrentStep = 0;
        mShapeIndex = speedToProgress(mSpeed);
        view.setShapeIndex(mShapeIndex);
        timeline.setClipSpeed(mediaClip, mSpeed);
        playerHost.refresh();
        return true;
    }

    /**
     * Clamps first, then maps each half linearly. Examples: 0.75x gives round(0.25 * 100) = 25,
     * 1.5x gives round(0.5 * 50) + 50 = 75, and 2x gives 100.
     */
    public static int speedToProgress(float speed) {
        speed = Math.min(2, Math.max(speed, 0.5F));
        if (speed <= 1.0f) {
            speed -= 0.5f;
            return Math.round(speed * 50 / 0.5f);
        } else {
            speed -= 1f;
            return Math.round(speed * 50 / 1f) + 50;
        }
    }
}
