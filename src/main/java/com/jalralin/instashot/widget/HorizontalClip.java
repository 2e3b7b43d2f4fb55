/*
 * Turns one MediaClip into the row of thumbnail TimelineItems that stands for it on a horizontal
 * timeline. The constructor takes the source path as the thumbnail key, gets the shared
 * HorizontalClipsHelper and calls refresh. Refresh copies the clip's trim times and rotation, then
 * derives the thumbnail count, width, height and ratio through static helper conversions.
 * createClips then builds one item per thumbnail, each with a timestamp relative to the trim
 * start. When another clip follows, it puts the item spacing on the last item, or splits it over
 * the last two. The getters return only these cached values, so refresh must run again after the
 * MediaClip changes.
 */
package com.jalralin.instashot.widget;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.dialog.AppUtils;
import com.jalralin.instashot.common.MediaClip;

import java.util.ArrayList;
import java.util.List;

public final class HorizontalClip {
    private final String tag = "HorizontalClip";
    private HorizontalClipsHelper helper;
    private MediaClip mediaClip;
    private float thumbnailCount;
    private float clipWidth;
    private float clipSpacing;
    private float thumbnailOffset;
    private float thumbnailScale;
    private long startTime;
    private long endTime;
    private String thumbnailKey;
    private int clipIndex;
    private float clipScale = 1f;

    public HorizontalClip(MediaClip mediaClip) {
        this.mediaClip = mediaClip;
        thumbnailKey = AppUtils.uriToPath(mediaClip.getSourceUri());
        helper = HorizontalClipsHelper.getInstance();
        refresh();
    }

    /**
     * Recomputes every cached value from the current MediaClip. If the clip or the helper is null,
     * all fields keep their previous values and only an error is logged.
     */
    public void refresh() {
        if (mediaClip != null && helper != null) {
            thumbnailScale = helper.getLeftOffset();
            thumbnailOffset = helper.getRightOffset();
            startTime = mediaClip.getStartTime();
            endTime = mediaClip.getEndTime();
            // The file rotation is kept here and later handed to each item as its track index.
            clipIndex = mediaClip.getFileRotation();
            //片段长度
            long duration = mediaClip.getLength();
            clipScale = HorizontalClipsHelper.getClipRatio(mediaClip);
            // The count may be fractional, and the float loop in createClips rounds it up: a count
            // of 3.4 runs i = 0, 1, 2, 3, which gives four items.
            thumbnailCount = HorizontalClipsHelper.durationToClipWidth(duration);
            clipWidth = HorizontalClipsHelper.durationToPixels(duration);
            clipSpacing = HorizontalClipsHelper.getClipHeight();
        } else {
            Logger.e(tag, "calcHorizontalClip failed: mMediaClip == null || mHorizontalClipsHelper == null");
        }
    }

    public float getThumbnailCount() {
        return thumbnailCount;
    }

    public float getThumbnailWidth() {
        return clipWidth;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Uses the times cached by the last refresh, not the live MediaClip.
     */
    public long getDuration() {
        return endTime - startTime;
    }

    /**
     * Returns an empty list when there are no thumbnails, when layer is -1 or when totalClipCount
     * is not positive. Layer is compared with totalClipCount - 1 to decide whether trailing
     * spacing is added.
     */
    public List<TimelineItem> createClips(
            int layer, int totalClipCount) {
        List<TimelineItem> clips = new ArrayList<>();
        if (thumbnailCount <= 0) {
            Logger.e(tag, "getTimestampClips failed: thumbnail size <= 0");
            return clips;
        }

        if (layer == -1 || totalClipCount <= 0) {
            Logger.e(tag, "getTimestampClips failed: horizontalClipIndex == -1");
            return clips;
        }
        for (int i = 0; i < thumbnailCount; i++) {
            // The helper works out the timestamp for thumbnail i from the trim range, the index
            // and the count. Subtracting startTime makes it relative to the trim start.
            long thumbnailTimestamp = HorizontalClipsHelper.clampInterpolate(startTime, endTime, i, thumbnailCount);
            // The helper gives each item's width by index, so items need not share one width.
            float width = HorizontalClipsHelper.getPartialClipWidth(thumbnailCount, i);
            float height = HorizontalClipsHelper.getClipHeight();
            TimelineItem frame = new TimelineItem()
                    .setName(thumbnailKey).setLayer(layer)
                    .setStartTime(thumbnailTimestamp - startTime)
                    .setTrackIndex(clipIndex).setStartOffset(clipScale)
                    .setSpeed(mediaClip.getSpeed())
                    .setWidth(width).setHeight(height)
                    .setType(16);
            clips.add(frame);
        }
        // Reserve the spacing to the next clip on the last one or two thumbnails
        if (totalClipCount > 1 && layer < totalClipCount - 1) {
            int clipSize = clips.size();
            float width = HorizontalClipsHelper.getItemSpacing();
            TimelineItem current = clipSize > 0 ? clips.get(clipSize - 1) : null;
            TimelineItem previous = clipSize > 1 ? clips.get(clipSize - 2) : null;
            if (current != null) {
                // If the last item is at least as wide as the spacing, or it is the only item, it
                // alone carries the full spacing as its right margin.
                if (previous == null || current.getWidth() >= width) {
                    current.setRightMargin(width);
                }
                // Otherwise the spacing is split: the narrow last item takes a margin equal to its
                // own width and the item before takes the rest. For example, spacing 20 and a last
                // width of 8 give margins of 8 and 12.
                if (current.getWidth() < width && previous != null) {
                    current.setRightMargin(current.getWidth());
                    previous.setRightMargin(width - current.getWidth());
                }
            }
        }
        return clips;
    }
}
