/*
 * Presenter for the clip list. onCreate builds one MediaItem per clip, carrying its path and trim
 * range, for the view. Moves, duplicates and deletions change the timeline first, then the player
 * and the list view. When clip 0 changes, updateRatioFromFirstClip recomputes the timeline's lock
 * and aspect ratio from the new first clip. The trim and speed buttons select the clip under the
 * view's text cursor and post a FragmentInfo on the default EventBus to open those panels.
 * Position updates appear as a time within each clip and a formatted total.
 */
package com.jalralin.mvp.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.jalralin.baseutils.utils.BundleBuilder;
import com.jalralin.baseutils.utils.Logger;
import com.jalralin.baseutils.utils.TraceUtils;
import com.jalralin.dialog.AppUtils;
import com.jalralin.dialog.EventBusManager;
import com.jalralin.instashot.app.MediaItem;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.fragment.video.VideoSpeedFragment;
import com.jalralin.instashot.fragment.video.VideoSwapFragment;
import com.jalralin.instashot.fragment.video.VideoTrimFragment;
import com.jalralin.model.FragmentInfo;
import com.jalralin.mvp.view.TextEditView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Clip list screen for reordering, duplicating, deleting, volume, and opening trim or speed. Most
 * actions return early while isPlayerSeeking() is true.
 */
public final class VideoSwapPresenter extends BaseVideoPresenter2<TextEditView> {
    private static final String TAG = "VideoSwapPresenter";

    @Override
    public String getTag() {
        return TAG;
    }

    public void onClipClick(int currentIndex, int clickedIndex) {
        Logger.e(TAG, "click:" + clickedIndex);
        // A click on a different, non-negative index pauses playback and jumps to that clip. A
        // click on the current clip or on a negative index calls
        // showFragment(VideoSwapFragment.class) instead.
        if (currentIndex != clickedIndex && clickedIndex >= 0) {
            videoPlayer.pause();
            seekToIndex(clickedIndex);
            view.setTextSize(clickedIndex);
            view.showAlignPicker();
        } else {
            view.showFragment(VideoSwapFragment.class);
        }
    }

    public void onClipSelected(int index) {
        if (videoPlayer != null) {
            videoPlayer.pause();
            seekToIndex(index);
        }
    }

    @Override
    public boolean onCreate(Intent intent, Bundle args, Bundle savedInstanceState) {
        super.onCreate(intent, args, savedInstanceState);

        LinkedList<MediaClip> clips = timeline.getClipList();
        if (clips != null) {
            ArrayList<MediaItem> pathList = new ArrayList<>();
            for (int i = 0; i < clips.size(); i++) {
                MediaClip clip = clips.get(i);
                if (clip != null) {
                    String path = AppUtils.uriToPath(clip.getSourceUri());
                    MediaItem item = new MediaItem(path, 1);
                    item.setTrimStart(clip.getStartTime());
                    item.setTrimEnd(clip.getEndTime());
                    pathList.add(item);
                }
            }
            view.setFontList(pathList);
            view.showAlignPicker();
        }

        return false;
    }

    @Override
    public boolean release() {
        super.release();
        MediaClip currentClip = getCurrentClip();
        if (currentClip != null) {
            int currentIndex = timeline.indexOfClip(currentClip);
            // Records the time inside the current clip: the player position minus the clip's
            // start.
            view.setClipTime(currentIndex, videoPlayer.getCurrentPosition2() - currentClip.getStartTime2());
        }
        return true;
    }

    public void moveClip(int fromIndex, int toIndex) {
        int totalSize = timeline.getClipCount();
        // Both indexes must lie within 0..count - 1; otherwise nothing changes.
        if (fromIndex < 0 || toIndex < 0 || fromIndex > totalSize - 1 || toIndex > totalSize - 1) {
            Logger.e(TAG, "moveClip failed: index invalid, fromIndex=" + fromIndex + ", toIndex=" + toIndex);
            return;
        }

        // The timeline, the player and the view each receive the same from/to pair.
        timeline.moveClip(fromIndex, toIndex);
        videoPlayer.setOutputSize(fromIndex, toIndex);
        view.moveClip(fromIndex, toIndex);
        // Read after the move, so this is the clip that was just moved.
        MediaClip toClip = timeline.getClip(toIndex);
        view.setClipTime(toIndex, videoPlayer.getCurrentPosition2() - toClip.getStartTime2());
        view.showMessage(AppUtils.formatTimeWithTenths(videoPlayer.getCurrentPosition2()));
        // Only a move that touches index 0 can change the first clip.
        if (fromIndex == 0 || toIndex == 0) {
            updateRatioFromFirstClip();
        }
    }

    // The first clip decides the project's orientation and ratio
    private void updateRatioFromFirstClip() {
        // Example: a 1920x1080 first clip with frame count 90 locks the timeline at 1080 / 1920 =
        // 0.5625. With frame count 0 it unlocks the timeline at about 1.78.
        boolean isRotated = false;
        MediaClip firstClip = timeline.getClip(0);
        if (firstClip != null) {
            if (firstClip.getFrameCount() % 180 != 0) {
                isRotated = true;
            }
            timeline.setLocked(isRotated);
            timeline.setAspectRatio(isRotated
                    ? (double) (firstClip.getVideoHeight() * 1.0F / firstClip.getVideoWidth())
                    : firstClip.getVideoWidth() * 1.0F / firstClip.getVideoHeight());
        }
    }

    public void onDuplicateClip() {
        // The clip is a copy of the clip under the text cursor. It is inserted right after it.
        MediaClip clip = timeline.getClip(view.getTextCursor()).duplicate();
        // The copy is already made at this point, so returning while a seek is in progress drops
        // it.
        if (isPlayerSeeking()) {
            return;
        }

        view.showFontPicker();
        videoPlayer.pause();

        // The copy goes into the slot after the cursor, while the player move and the seeks use
        // the cursor index itself.
        int index = view.getTextCursor() + 1;
        timeline.insertClip(index, clip);

        TraceUtils.getInstance().beginSection();
        videoPlayer.moveClip(clip, view.getTextCursor());
        videoPlayer.seekToClip(view.getTextCursor());
        if (playbackController != null) {
            playbackController.seekByVideoPosition(timeline.getClipStartTime(view.getTextCursor()));
        }

        TraceUtils.getInstance();
        TraceUtils.traceMessage("addClip time");
        view.setClipAt(index, clip);
        view.refresh();
        // The flag is whether at least two clips exist, the same floor onDeleteClip enforces.
        view.setTextBold(timeline.getClipCount() >= 2);
        view.showColorPicker();
        view.showFragment(VideoSwapFragment.class);
    }

    public void onDeleteClip() {
        if (isPlayerSeeking()) {
            return;
        } else if (timeline.getClipCount() < 2) {
            Logger.e(TAG, "Can not delete clip: size < 2");
            return;
        }

        int index = view.getTextCursor();
        videoPlayer.pause();
        timeline.removeClipAt(index);
        videoPlayer.setPlaybackMode(index);
        view.setDuration(index);
        view.refresh();
        // After a removal, both the player and the playback controller go back to time 0 of clip
        // 0.
        seekToIndex(0);
        if (playbackController != null) {
            playbackController.seekByVideoPosition(0L);
        }
        view.refreshText();
        view.setTextSize(0);
        view.setTextBold(timeline.getClipCount() >= 2);
        view.showColorPicker();
        view.showFragment(VideoSwapFragment.class);
        // Removing clip 0 promotes the next clip to first, so the ratio is recomputed.
        if (index == 0) {
            updateRatioFromFirstClip();
        }
    }

    public void onClickTrim() {
        Logger.e(TAG, "onClickBtnTrim");
        if (isPlayerSeeking()) {
            return;
        }
        // The clip under the text cursor is selected first, then a FragmentInfo for
        // VideoTrimFragment is built. Closing this list clears the current clip, so the panel gets
        // the clip's index in its arguments.
        timeline.setCurrentClip(timeline.getClip(view.getTextCursor()));
        view.showFragment(VideoSwapFragment.class);
        EventBusManager.getInstance();
        FragmentInfo fragmentInfo = new FragmentInfo(VideoTrimFragment.class,
                BundleBuilder.create().putInt("Key.Selected.Clip.Index", view.getTextCursor()).build(), true);
        EventBus.getDefault().post(fragmentInfo);
    }

    public void onClickSpeed() {
        Logger.e(TAG, "onClickBtnTrim");
        if (isPlayerSeeking()) {
            return;
        }
        // The clip under the text cursor is selected first, then a FragmentInfo for
        // VideoSpeedFragment is built. Closing this list clears the current clip, so the panel gets
        // the clip's index in its arguments.
        timeline.setCurrentClip(timeline.getClip(view.getTextCursor()));
        view.showFragment(VideoSwapFragment.class);
        EventBusManager.getInstance();
        FragmentInfo fragmentInfo = new FragmentInfo(VideoSpeedFragment.class,
                BundleBuilder.create().putInt("Key.Selected.Clip.Index", view.getTextCursor()).build(), true);
        EventBus.getDefault().post(fragmentInfo);
    }

    @Override
    public void onClipPosition(MediaClip selectedClip, long timestamp) {
        super.onClipPosition(selectedClip, timestamp);
        int index = timeline.indexOfClip(getCurrentClip());
        if (index >= 0) {
            view.setClipTime(index, timestamp - selectedClip.getStartTime2());
        }
        view.showMessage(AppUtils.formatTimeWithTenths(timestamp));
    }

    @Override
    public void startPlayback() {
        view.showFragment(VideoSwapFragment.class);
        super.startPlayback();
    }

    @Override
    public void applyClipEdit() {
        if (isPlayerSeeking()) {
            return;
        }
        super.applyClipEdit();
    }

    @Override
    public void toggleSpeed() {
        if (isPlayerSeeking()) {
            return;
        }
        super.toggleSpeed();
    }

    public void setClipVolume(int progress, int index, boolean needUpdate) {
        MediaClip clip = timeline.getClip(index);
        if (clip != null) {
            // progress 0..100 becomes a volume of 0.0..1.0, so 80 gives 0.8. With needUpdate false
            // the player refresh is skipped.
            clip.setVolume(progress / 100.0f);
            videoPlayer.setSpeed(progress / 100.0f);
            if (needUpdate) {
                videoPlayer.refresh();
            }
        }
    }

    public float getClipRatio(int index) {
        MediaClip clip = timeline.getClip(index);
        // Returns 0 when no clip exists at the index.
        return clip == null ? 0 : (float) clip.getPlaybackRatio();
    }

    public void setClipRatio(float ratio) {
        timeline.setAspectRatio(ratio);
    }

    public void refreshClip() {
        if (playbackController != null) {
            playbackController.pauseAudio();
        }
        MediaClip clip = getCurrentClip();
        // Pauses the controller's audio first, then seeks to and pauses on the current clip.
        seekAndPause(timeline.indexOfClip(clip));
    }

    public void onPause() {
        // Releases the main player and, when present, the playback controller's player.
        videoPlayer.releasePlayer();
        videoPlayer.pause();
        if (playbackController != null) {
            playbackController.releasePlayer();
        }
    }
}
