/*
 * Filter-editing presenter for the current clip: onCreate shows the filter list with the clip's
 * current filter, remembers that filter for cancel and starts a thumbnail load whose callback
 * feeds the preview. Changes and compare toggles replace the clip's filter and refresh the view.
 * Apply, cancel and the apply-to-all path all release any player and show VideoAdFragment, with
 * cancel first putting the remembered filter back.
 */
package com.jalralin.mvp.presenter;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.dialog.AppUtils;
import com.jalralin.dialog.VideoThumbnailWorker;
import com.jalralin.instashot.app.FilterConstants;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.fragment.video.VideoAdFragment;
import com.jalralin.instashot.widget.HorizontalClipsHelper;
import com.jalralin.mvp.view.EffectView;

import jp.co.cyberagent.android.gpuimage.a.c_2;

/**
 * Provides the editing services of video's filters.
 */
public final class VideoFilterPresenter extends EditedClipPresenter<EffectView> {
    /**
     * Filter the clip had when the screen opened; stays null if onCreate found no clip.
     */
    private c_2 originalFilter;
    /**
     * Filter stashed while comparing. It is null until the first compare, so ending a compare
     * before starting one sets the clip's filter to null.
     */
    private c_2 comparedFilter;

    @Override
    public final boolean onCreate(Intent paramIntent, Bundle args, Bundle savedInstanceState) {
        super.onCreate(paramIntent, args, savedInstanceState);
        MediaClip clip = getCurrentClip();
        if (clip != null) {
            view.applyEffect(
                    clip.getFilterProperty().a(),
                    FilterConstants.FILTER_LIST,
                    clip.getFilterProperty(),
                    clip.getSourceUri().getEncodedPath() + "_");

            originalFilter = clip.getFilterProperty();
            editedClipIndex = timeline.indexOfClip(clip);

            // 72 dp in pixels bounds both thumbnail sides. The float cast keeps the aspect ratio
            // fractional, e.g. 1920 by 1080 gives 1.78 rather than the integer 1.
            int r = AppUtils.dpToPx(context, 72.0F);
            Point p = HorizontalClipsHelper.calcThumbnailSize(r, r, (float) clip.getVideoWidth() / clip.getVideoHeight());
            VideoThumbnailWorker.getInstance(context)
                    .loadBitmap(clip, p.x, p.y, new FilterThumbnailCallback(this, clip));
        }
        return true;
    }

    public final void processChangedFilterProperty(int paramInt, c_2 filterProperty) {
        MediaClip clip;

        // Needs both a property and a player; the log text names only the property.
        if (filterProperty == null || videoPlayer == null) {
            Logger.log("VideoFilterPresenter", "processChangedFilterProperty failed: filterProperty == null");
            return;
        }
        clip = getCurrentClip();
        if (clip == null) {
            Logger.log("VideoFilterPresenter", "processChangedFilterProperty failed: currentClip == null");
            return;
        }
        // Passes paramInt to the old property's a() before the new property replaces it.
        clip.getFilterProperty().a(paramInt);
        clip.setFilterProperty(filterProperty);

        refreshView();
    }

    public final void processCompareFilter(boolean compare) {
        MediaClip mediaClip = getCurrentClip();
        if (mediaClip == null) {
            Logger.log("VideoFilterPresenter", "processCompareFilter failed: mediaClip == null");
            return;
        }
        if (compare) {
            comparedFilter = mediaClip.getFilterProperty();
            mediaClip.setFilterProperty(c_2.a);
        } else {
            mediaClip.setFilterProperty(comparedFilter);
        }
        refreshView();
    }

    public final boolean onApplyClicked() {
        if (videoPlayer != null) {
            videoPlayer.releasePlayer();
        }

        view.showFragment(VideoAdFragment.class);
        return false;
    }

    /**
     * Releases the player, if one exists, and gives the clip its filter back before closing
     * VideoAdFragment.
     */
    public final boolean onCancelClicked() {
        if (videoPlayer != null) {
            videoPlayer.releasePlayer();
        }
        MediaClip clip = getCurrentClip();
        if (clip != null) {
            clip.setFilterProperty(originalFilter);
        }
        view.showFragment(VideoAdFragment.class);
        return false;
    }

    /**
     * Hands the current clip to the timeline's applyFilterToAll, then finishes exactly as
     * onApplyClicked does.
     */
    public final boolean onRemoveFilter() {
        timeline.applyFilterToAll(getCurrentClip());
        onApplyClicked();
        return false;
    }

    @Override
    public final String getTag() {
        return "VideoFilterPresenter";
    }
}
