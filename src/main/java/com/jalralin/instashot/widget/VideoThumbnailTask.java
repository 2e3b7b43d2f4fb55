/*
 * Produces one video thumbnail in two steps. extractThumbnail grabs a frame at the stored
 * timestamp through HorizontalClipsHelper, fits it to the target size and throws
 * ProcessingException if either step yields null. applyThumbnail then caches the result and shows
 * it only if the ImageView still carries a matching TimelineItem tag. applyThumbnail does nothing
 * until extractThumbnail has produced a valid bitmap.
 */
package com.jalralin.instashot.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jalralin.baseutils.utils.BitmapUtils;
import com.jalralin.baseutils.utils.Logger;
import com.jalralin.baseutils.worker.ImageCache;
import com.jalralin.instashot.ProcessingException;

public final class VideoThumbnailTask {
    private Bitmap thumbnail;
    private String path;
    private int width;
    private int height;
    private long timestamp;
    private int rotation;
    private float scale;
    private ImageView imageView;
    private long timeOffset;

    public VideoThumbnailTask(String path, int width, int height, long timestamp, int rotation, float scale, ImageView imageView, long timeOffset) {
        this.path = path;
        this.width = width;
        this.height = height;
        this.timestamp = timestamp;
        this.rotation = rotation;
        this.scale = scale;
        this.imageView = imageView;
        this.timeOffset = timeOffset;
    }

    public final void extractThumbnail(HorizontalClipsHelper horizontalClipsHelper) {
        Bitmap frameAtTime = horizontalClipsHelper.getFrameAtTime(this.path, this.timestamp, this.scale, this.rotation);
        if (frameAtTime == null) {
            Logger.e("VideoThumbnailTask", "getFrameAtTime failed: sourceBitmap == null");
            throw new ProcessingException(-1, "ERR_GET_FRAME_AT_TIME_FAILED");
        }
        this.thumbnail = HorizontalClipsHelper.fitBitmap(frameAtTime, this.width, this.height, this.rotation);
        // The source frame is recycled right after fitting, whether or not fitting produced a
        // bitmap.
        BitmapUtils.recycle(frameAtTime);
        if (this.thumbnail == null) {
            Logger.e("VideoThumbnailTask", "extractThumbnail failed: bitmap == null");
            throw new ProcessingException(-2, "ERR_EXTRACT_THUMBNAIL_FAILED");
        }
    }

    public final void applyThumbnail(ImageCache imageCache) {
        if (BitmapUtils.isValid(this.thumbnail) && imageCache != null) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(this.imageView != null ? this.imageView.getResources() : null, this.thumbnail);
            // Cache key joins path and timestamp; for example "/a.mp4" and 500000 give
            // "/a.mp4/500000".
            imageCache.put(this.path + "/" + this.timestamp, bitmapDrawable);
            if (this.imageView != null && this.imageView.getTag() != null && (this.imageView.getTag() instanceof TimelineItem)) {
                TimelineItem timelineItem = (TimelineItem) this.imageView.getTag();
                // Guards against views that were reused for another item: the tag's startTime plus
                // timeOffset must equal this timestamp and its name must equal the path. For
                // example startTime 400000 with offset 100000 matches 500000; when they do not
                // match, the drawable stays cached but is not shown.
                if (timelineItem.getStartTime() + this.timeOffset == this.timestamp && TextUtils.equals(timelineItem.getName(), this.path)) {
                    this.imageView.setImageDrawable(bitmapDrawable);
                }
            }
        }
    }
}
