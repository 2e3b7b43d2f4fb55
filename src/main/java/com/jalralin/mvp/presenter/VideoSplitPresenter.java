/*
 * Split tool built on VideoTrimBasePresenter. Dragging moves a split point across the clip's cut
 * range; each drag updates the point, the trim view and the player position. enterTrimMode
 * switches to MODE_SPLIT and plays only the cut range. validateTrim refuses the split when either
 * side spans one second or less, showing a message adjusted for playback speed. Otherwise it
 * splits the clip and selects the right-hand part. The split point and drag position are saved and
 * restored with instance state.
 */
package com.jalralin.mvp.presenter;

import android.os.Bundle;

import com.jalralin.dialog.AppUtils;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.fragment.video.VideoTrimFragment;
import com.jalralin.mvp.view.DoodleView2;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * Split tool. cutStartPosition is the split point inside the cut range, in microseconds.
 */
public final class VideoSplitPresenter extends VideoTrimBasePresenter<DoodleView2> {

    @Override
    public String getTag() {
        return "VideoSplitPresenter";
    }

    @Override
    protected long getSeekPosition() {
        // Maps the split point from cut-range time to timeline time. Example: clip start 10 s, cut
        // start 2 s, split at 5 s gives 10 + 5 - 2 = 13 s, all in microseconds.
        return clipStartTime + cutStartPosition - cutStartTime;
    }

    // both parts must be longer than one second
    private boolean canSplit() {
        return getStartPosition() - cutStartTime > 1000000L
                && cutEndTime - getStartPosition() > 1000000L;
    }

    @Override
    public boolean validateTrim() {
        if (mediaClip == null) {
            return false;
        } else if (!canSplit()) {
            String s;
            if (speed == 1.0F) {
                s = view.getHostResources().getString(R.string.video_duration_is_least_than_1s);
            } else {
                String defaultS = view.getHostResources().getString(R.string.video_duration_is_least_than_xs);
                // At speeds other than 1 the message shows 1/speed, for example 0.5 at 2x,
                // followed by " (2.0x)".
                String s1 = String.format(defaultS, (1.0F / speed));
                StringBuilder sb = new StringBuilder();
                sb.append(s1);
                sb.append(" (").append(speed).append("x)");
                s = sb.toString();
            }
            AppUtils.runInBackground(context, s);
            return false;
        } else {
            AppSettings.setDisplayMode(context, mediaClip.getFrameOffset());
            long l = getStartPosition();
            if (!splitAt(l)) {
                view.showFragment(VideoTrimFragment.class);
                return false;
            } else {
                // Frames and thumbnails for the clip index are released only when the split point
                // is on neither edge of the trim range.
                if (cutStartPosition != trimStartTime && cutStartPosition != trimEndTime) {
                    timeline.releaseFrames(clipIndex);
                    timeline.releaseThumbnails(clipIndex);
                }
                // Selecting clipIndex and then clipIndex + 1 leaves the right-hand part selected,
                // and editedClipIndex points to it as well.
                view.selectClip(clipIndex);
                view.selectClip(clipIndex + 1);
                view.refresh();
                editedClipIndex = clipIndex + 1;
                view.showFragment(VideoTrimFragment.class);
                view.setMediaTime(timeline.getTotalDuration());
                initTimeline();
                return true;
            }
        }
    }

    @Override
    public boolean applyTrim() {
        return super.applyTrim();
    }

    @Override
    public final boolean onTrimDrag(float dragViewProgress,
                                       float progressFromFragment, boolean fromUser) {
        // dragViewProgress 0..1 maps linearly across the cut range. Example: 0.25 over a 4 s range
        // that starts at 2 s gives 3 s.
        cutStartPosition = (long) (cutTotalTime * dragViewProgress + cutStartTime);
        dragPosition = cutStartPosition;
        updateTrimView();
        seekToPosition(getSeekPosition(), false, false);
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putLong("mSplitLeftTime", cutStartPosition);
        state.putLong("mDragPos", dragPosition);
    }

    @Override
    public void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        cutStartPosition = state.getLong("mSplitLeftTime");
        dragPosition = state.getLong("mDragPos");
    }

    @Override
    protected void updateTrimView() {
        // Inverse of the onTrimDrag mapping, so the trim view shows the same fraction the drag
        // produced.
        view.setTrimProgress((cutStartPosition - cutStartTime) * 1.0F / cutTotalTime);
        view.setMediaTimeScaled(Math.max(cutTotalTime, 0L), speed);
        view.setMediaPath(AppUtils.formatTimeWithTenths(dragPosition - cutStartTime));
        boolean canSplit = canSplit();
        view.setSplitEnabled(!canSplit);
    }

    @Override
    protected void loadCutState() {
        cutStartPosition = mediaClip.getStartTime();
    }

    @Override
    protected void restoreTrimState(Bundle bundle) {
        if (bundle == null) {
            // With no saved state the split point starts in the middle of the cut range.
            // dragPosition then follows it before the base class restores the rest.
            cutStartPosition = cutStartTime + cutTotalTime / 2;
        }
        dragPosition = cutStartPosition;
        super.restoreTrimState(bundle);
    }

    @Override
    public void endTouchDrag(boolean resumeOnFinish) {
        super.endTouchDrag(resumeOnFinish);
        // Seeks once more to the final split point when the touch ends.
        seekToPosition(getSeekPosition(), true, true);
        this.resumeOnFinish = resumeOnFinish;
        isTouching = false;
    }

    @Override
    public final boolean enterTrimMode() {
        if (!super.enterTrimMode()) {
            return false;
        } else {
            currentMode = MODE_SPLIT;
            videoPlayer.pause();
            videoPlayer.playRange(clipIndex, cutStartTime, cutEndTime);
            seekToPosition(getSeekPosition(), true, true);
            return true;
        }
    }
}
