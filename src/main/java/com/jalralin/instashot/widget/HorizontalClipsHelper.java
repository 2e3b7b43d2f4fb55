/*
 * Keeps one shared, ordered list of clips for a horizontal thumbnail timeline and converts clip
 * durations into pixel widths for it. Each add, insert, move, remove or refresh rebuilds the whole
 * item list: a leading item, each clip's own items, then a trailing item. That list goes to the
 * adapter, so `setAdapter` must be called first or the update is only logged and dropped.
 * Thumbnail requests go through the loader. Frames come from one `IjkThumbnailGrab` per path,
 * cached and guarded by the class lock, and `release` frees the grabbers and clears the list and
 * adapter.
 */
package com.jalralin.instashot.widget;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.dialog.AppUtils;
import com.jalralin.instashot.InstashotApplication;
import com.jalralin.instashot.common.MediaClip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.ijkgrab.IjkThumbnailGrab;

public class HorizontalClipsHelper {
    private static final String SOURCE = "HorizontalClipsHelper";
    /**
     * A value of -1 marks the width as not yet known; both half-width getters fill it lazily when
     * it is still zero or below.
     */
    private static int screenWidth = -1;

    /**
     * These sizes are static but are set only in the constructor, so the static getters return 0
     * until `getInstance` has run once.
     */
    private static int clipWidth;
    private static int clipHeight;
    private static int pixelsPerSecond;
    private static int separatorWidth;
    private static int itemSpacing;
    private static int timelineHeight;

    private static HorizontalClipsHelper instance;
    private Context context;
    private List<HorizontalClip> clipList = new ArrayList<>();
    /**
     * Holds one open grabber per media path so that repeated frame requests reuse it; it is read
     * and changed only under the class lock and emptied by `release`.
     */
    private Map<String, IjkThumbnailGrab> grabCache = new HashMap<>();
    private Drawable placeholderDrawable;
    private Drawable blankDrawable;
    private Drawable backgroundDrawable;
    private HorizontalClipsAdapter adapter;
    private HorizontalClipsCache thumbnailLoader;

    private HorizontalClipsHelper() {
        context = InstashotApplication.getAppContext();
        thumbnailLoader = new HorizontalClipsCache(context, this);
        screenWidth = AppUtils.getDisplayMetrics(context).widthPixels;
        blankDrawable = new ColorDrawable(0x00000000);
        placeholderDrawable = new ColorDrawable(Color.rgb(0xe8, 0xe8, 0xe8));
        backgroundDrawable = new ColorDrawable(Color.parseColor("#F9F9F9"));

        clipWidth = AppUtils.dpToPx(context, 64);
        clipHeight = AppUtils.dpToPx(context, 44);
        pixelsPerSecond = AppUtils.dpToPx(context, 15);
        separatorWidth = AppUtils.dpToPx(context, 3);
        itemSpacing = AppUtils.dpToPx(context, 4);
        timelineHeight = AppUtils.dpToPx(context, 44);
    }

    /**
     * Builds the helper on the first call, which also sets the static pixel sizes; later calls
     * return that same object, which `release` does not discard.
     */
    public static HorizontalClipsHelper getInstance() {
        if (instance == null) {
            instance = new HorizontalClipsHelper();
        }
        return instance;
    }

    public final void setAdapter(HorizontalClipsAdapter adapter) {
        this.adapter = adapter;
    }

    public static int getClipHeight() {
        return clipHeight;
    }

    public static int getPixelsPerSecond() {
        return pixelsPerSecond;
    }

    public static int getItemSpacing() {
        return itemSpacing;
    }

    public static int getTimelineHeight() {
        return timelineHeight;
    }

    /**
     * Picks width/height when `getFrameCount` is a multiple of 180 and height/width otherwise. For
     * example, 1920x1080 with a value of 90 gives 1080/1920 = 0.5625. A null clip gives 1.0, and a
     * zero height gives Infinity, or NaN when both sides are zero.
     */
    public static float getClipRatio(MediaClip mediaClip) {
        float ratio = 1.0f;
        if (mediaClip != null) {
            if (mediaClip.getFrameCount() % 180 == 0) {
                ratio = 1.0f * mediaClip.getVideoWidth() / mediaClip.getVideoHeight();
            } else {
                ratio = 1.0f * mediaClip.getVideoHeight() / mediaClip.getVideoWidth();
            }
            Logger.e(SOURCE, "ratio=" + ratio);
        }
        return ratio;
    }

    /**
     * Treats the duration as microseconds by dividing by a million; 2,500,000 therefore gives 2.5
     * × pixelsPerSecond.
     */
    public static float durationToPixels(long duration) {
        return (float) pixelsPerSecond * (duration / 1000.0f / 1000.0f);
    }

    /**
     * Returns a full `clipWidth` while at least one whole thumbnail remains past `preIndex`,
     * otherwise only the fraction left. With 3.4 thumbnails, index 2 gets a full width and index 3
     * gets 0.4 × `clipWidth`.
     */
    public static float getPartialClipWidth(float absoluteWidth, int preIndex) {
        return absoluteWidth - (float) preIndex >= 1.0f ? clipWidth : clipWidth * Math.abs(absoluteWidth - (float) preIndex);
    }

    /**
     * Expresses a duration as a count of thumbnails, possibly fractional, for
     * `getPartialClipWidth` and `getScrollTargetOffset`.
     */
    public static float durationToClipWidth(long duration) {
        return durationToPixels(duration) / clipWidth;
    }

    // Scroll range bounded by the memory class, at least one and at most five screen widths
    private int calcMaxScrollLength() {
        // This budgets memoryClass/24 MB, with at least 1 MB, and divides it by 2 bytes per pixel
        // of one thumbnail. At memory class 192 with 192x132 px thumbnails, 8 MB / 50,688 gives
        // 165 thumbnails, or 31,680 px. That is clamped to 5 × 1080 = 5400.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryLevel = activityManager.getMemoryClass() / 24;
        memoryLevel = memoryLevel <= 0 ? 1 : memoryLevel;
        int bitmapMaxBytes = memoryLevel * 1024 * 1024;
        int cacheNfb = bitmapMaxBytes / (clipWidth * 2 * clipHeight);
        return Math.max(Math.min(cacheNfb * clipWidth, screenWidth * 5), screenWidth);
    }

    public final float getLeftOffset() {
        // The integer division runs before the float conversion. With a range of 5400 and a screen
        // of 1080, this gives -2160 and the right offset gives 3240; each call queries
        // `ActivityManager` again.
        return -(calcMaxScrollLength() - screenWidth) / 2;
    }

    public final float getRightOffset() {
        return (calcMaxScrollLength() - screenWidth) / 2 + screenWidth;
    }

    /**
     * Moves linearly from `base` by `interpolation`/`duration` of the gap and caps the result at
     * `target`. For example, base 0, target 1000, 30 of 60 gives 500, and 90 of 60 gives 1000.
     */
    public static long clampInterpolate(long base, long target, int interpolation, float duration) {
        return (long) Math.min(base + (target - base) * interpolation / duration, target);
    }

    /**
     * Computes the same value as `getHalfWindowWidth`, and each can fill the width on its own when
     * the constructor has not run.
     */
    public static int getHalfScreenWidth(Context context) {
        if (screenWidth <= 0) {
            DisplayMetrics metrics = AppUtils.getDisplayMetrics(context);
            screenWidth = metrics.widthPixels;
        }
        return screenWidth / 2;
    }

    public static int getHalfWindowWidth(Context context) {
        if (screenWidth <= 0) {
            DisplayMetrics metrics = AppUtils.getDisplayMetrics(context);
            screenWidth = metrics.widthPixels;
        }
        return screenWidth / 2;
    }

    /**
     * The result order is {total duration, total thumbnail width}, both summed as floats over
     * every clip.
     */
    public final float[] getClipsExtent() {
        float totalDuration = 0.0f, totalWidth = 0.0f;
        for (int i = 0; i < clipList.size(); i++) {
            HorizontalClip mediaClip = clipList.get(i);
            totalWidth += mediaClip.getThumbnailWidth();
            totalDuration += (float) mediaClip.getDuration();
        }
        return new float[]{totalDuration, totalWidth};
    }

    /**
     * The offset is half the screen, plus the full thumbnail strips of all earlier clips, plus
     * `targetMs` converted through `durationToClipWidth` × `clipWidth`, which equals
     * `durationToPixels`. An out-of-range index logs and returns 0.
     */
    public final float getScrollTargetOffset(int targetIndex, long targetMs) {
        float targetOffset = 0.0f;
        if (targetIndex >= 0 && targetIndex < clipList.size()) {
            targetOffset += getHalfScreenWidth(context);
            for (int i = 0; i <= targetIndex - 1 && i < clipList.size(); i++) {
                HorizontalClip mediaClip = clipList.get(i);
                float scrollLength = mediaClip.getThumbnailCount() * clipWidth;
                targetOffset += scrollLength;
            }
            long deltaTimeUs = targetMs;
            targetOffset += durationToClipWidth(deltaTimeUs) * clipWidth;
        } else {
            Logger.e(SOURCE, "calcScrollTargetSeekBarOffset: mediaClipIndex=" + targetIndex + ", mediaClipIndex invalid");
        }
        return targetOffset;
    }

    /**
     * Clip items are added in list order with their index and the clip count. The trailing item
     * carries the last index and the last clip's end time; with no clips these are -1 and 0.
     */
    private List<TimelineItem> buildItems() {
        List<TimelineItem> items = new ArrayList<>();
        items.add(TimelineItemFactory.createClip(context, 4, 0, 0));
        int i = 0;
        for (; i < clipList.size(); i++) {
            HorizontalClip mediaClip = clipList.get(i);
            List<TimelineItem> clipThumbnails = mediaClip.createClips(i, clipList.size());
            items.addAll(clipThumbnails);
        }
        long timelineOffset = clipList.size() > 0 ? clipList.get(clipList.size() - 1).getEndTime() : 0;
        items.add(TimelineItemFactory.createClip(context, 8, clipList.size() - 1, timelineOffset));
        return items;
    }

    /**
     * A missing adapter only drops this update, and the next mutation rebuilds the full list
     * anyway.
     */
    private void notifyAdapter(List<TimelineItem> timestamps) {
        if (adapter == null) {
            Logger.e(SOURCE, "notifyDataSetChanged failed: mAdapter == null");
            return;
        }
        adapter.setClips(timestamps);
    }

    public final void addClip(MediaClip mediaClip) {
        if (mediaClip == null) {
            Logger.e(SOURCE, "add Clip failed: mediaClip == null");
            return;
        }

        HorizontalClip HorizontalClip = new HorizontalClip(mediaClip);
        clipList.add(HorizontalClip);
        Logger.e(SOURCE, "addClip: size=" + clipList.size());
        notifyAdapter(buildItems());
    }

    /**
     * Only negative indexes are rejected here; an index above the current size makes
     * `ArrayList.add` throw `IndexOutOfBoundsException`.
     */
    public final void insertClip(int index, MediaClip mediaClip) {
        if (mediaClip == null) {
            Logger.e(SOURCE, "add Clip failed: mediaClip == null");
            return;
        }
        if (index < 0) {
            Logger.e(SOURCE, "add Clip failed: index < 0");
            return;
        }
        Logger.e(SOURCE, "addClip: index" + index + " size=" + clipList.size());
        HorizontalClip HorizontalClip = new HorizontalClip(mediaClip);
        clipList.add(index, HorizontalClip);
        notifyAdapter(buildItems());
    }

    public final void removeClip(int index) {
        if (index < 0 || index >= clipList.size()) {
            Logger.e(SOURCE, "delete Clip failed: index < 0");
            return;
        }
        clipList.remove(index);
        Logger.e(SOURCE, "deleteClip, index=" + index + ", size=" + clipList.size());
        notifyAdapter(buildItems());
    }

    /**
     * Performs a move rather than a swap. Moving A,B,C,D from 0 to 2 removes A and reinserts it at
     * 2, giving B,C,A,D.
     */
    public final void exchangeClips(int fromPosition, int toPosition) {
        if (fromPosition < 0 || toPosition < 0) {
            Logger.e(SOURCE, "exchange Clip failed: fromPosition < 0 || toPosition < 0");
            return;
        }
        if (fromPosition > clipList.size() - 1 || toPosition > clipList.size() - 1) {
            Logger.e(SOURCE, "exchange Clip failed: fromPosition or toPosition is invalid value");
            return;
        }
        Logger.e(SOURCE, "exchangeClips, fromPosition=" + fromPosition + ", toPosition=" + toPosition + ", size=" + clipList.size());

        HorizontalClip oldClip = clipList.get(fromPosition);
        clipList.remove(fromPosition);
        clipList.add(toPosition, oldClip);
        notifyAdapter(buildItems());
    }

    /**
     * The clip recomputes itself first so that the rebuilt items reflect its new state.
     */
    public final void refreshClip(int index) {
        if (index < 0 || index >= clipList.size()) {
            Logger.e(SOURCE, "refreshHorizontalClips Clip failed: index is invalid index");
            return;
        }
        HorizontalClip horizontalClip = clipList.get(index);
        if (horizontalClip == null) {
            Logger.e(SOURCE, "refreshHorizontalClips Clip failed: horizontalClip == null");
            return;
        }
        horizontalClip.refresh();
        notifyAdapter(buildItems());
    }

    public final void loadThumbnail(TimelineItem timestamp, ImageView imageView) {
        if (timestamp == null || imageView == null) {
            Logger.e(SOURCE, "extractThumbnail failed: timestamp == null || imageView == null");
            return;
        }
        // Transition items get a transparent drawable and never start a frame load.
        if (timestamp.isTransition()) {
            imageView.setImageDrawable(blankDrawable);
            return;
        }
        // `getLayer` is used as the clip's index in `clipList`, so the item must belong to a clip
        // that is still present.
        if (timestamp.getLayer() < 0 || timestamp.getLayer() >= clipList.size()) {
            Logger.e(SOURCE, "extractThumbnail failed: parentClip index is invalid");
            return;
        }

        if (imageView instanceof TimestampClipView) {
            TimestampClipView clipView = (TimestampClipView) imageView;
            clipView.setItemType(timestamp.getType());
        }
        // The view is tagged with its item and shows the grey placeholder before the load is
        // handed to the loader with the view itself.
        imageView.setTag(timestamp);
        imageView.setImageDrawable(placeholderDrawable);
        HorizontalClip mediaClip = clipList.get(timestamp.getLayer());
        // Passes the clip start together with the absolute time in the source, meaning the item
        // start plus the clip start.
        thumbnailLoader.loadThumbnail(timestamp.getName(), clipWidth, clipHeight, mediaClip.getStartTime(), timestamp.getStartTime() + mediaClip.getStartTime(), timestamp.getTrackIndex(), timestamp.getStartOffset(), imageView);
    }

    /**
     * Center-crops the source into the destination. It centers the source, rotates about the
     * center, then scales by the larger ratio so that both sides are covered. For a 100x50 source
     * into 64x44 at rotation 0, the ratios are 0.64 and 0.88, so it draws 88x44 with the sides cut
     * off. With rotation 90 the scale uses swapped source sides. Any exception, such as a null
     * source or a zero size, returns null.
     */
    public static Bitmap fitBitmap(Bitmap src, float dstWidth, float dstHeight, int rotation) {
        Bitmap dest = null;
        try {
            dest = Bitmap.createBitmap((int) dstWidth, (int) dstHeight, src.getConfig());
            Canvas canvas = new Canvas(dest);

            float srcWidth = src.getWidth();
            float srcHeight = src.getHeight();

            Matrix shaderMatrix = new Matrix();
            shaderMatrix.postTranslate(canvas.getWidth() / 2f - srcWidth / 2f, canvas.getHeight() / 2f - srcHeight / 2f);

            if (rotation % 180 != 0) {
                srcWidth = src.getHeight();
                srcHeight = src.getWidth();
            }
            shaderMatrix.postRotate(rotation, canvas.getWidth() / 2f, canvas.getHeight() / 2f);

            float scale = dstWidth / srcWidth;
            float scaleY = dstHeight / srcHeight;
            scale = scale > scaleY ? scale : scaleY;
            shaderMatrix.postScale(scale, scale, canvas.getWidth() / 2f, canvas.getHeight() / 2f);

            canvas.drawBitmap(src, shaderMatrix, null);
        } catch (Exception e) {
            Logger.e(SOURCE, e.getMessage());
            dest = null;
        }

        return dest;
    }

    // Thumbnails whose short side falls below 60px are requested at a larger size
    public final Bitmap getFrameAtTime(String path, long timeUs, float ratio, int rotation) {
        // The class lock serializes all frame grabs and the cache; the nested lock taken in
        // `getThumbnailGrab` is re-entrant.
        synchronized (HorizontalClipsHelper.class) {
            Bitmap dest = null;
            if (TextUtils.isEmpty(path) || Float.isNaN(ratio)) {
                Logger.e(SOURCE, "getFrameAtTime failed: path == null or ratio is nan");
                return null;
            }

            IjkThumbnailGrab ijkThumbnailGrab = getThumbnailGrab(path);
            if (ijkThumbnailGrab == null) {
                Logger.e(SOURCE, "getFrameAtTime failed: ijkThumbnailGrab == null");
                return null;
            }

            // First computes the cover box of the clip at this aspect, swapping sides when the
            // rotation is 90 or 270.
            float width = clipHeight * ratio;
            float height = clipHeight;
            float aspect = ratio;
            if (rotation % 180 != 0) {
                width = height;
                height = clipHeight * ratio;
                aspect = 1.0f / ratio;
            }
            float widthScale = clipWidth / (float) clipHeight;
            if (widthScale > aspect) {
                height = width / widthScale;
            } else {
                width = height * widthScale;
            }

            Point size = new Point();
            // The requested size is `clipHeight` × ratio by `clipHeight`, scaled by 60 over the
            // box's short side. At density 1 with a 64x44 clip and ratio 1.778, the box is 64x44,
            // and 60/44 turns the request into about 107x60.
            if (Math.min(width, height) < 60) {
                float scale = 60f / Math.min(width, height);
                float dstWidth = AppUtils.roundToEvenInt(clipHeight * ratio);
                dstWidth *= scale;
                float dstHeight = clipHeight;
                dstHeight *= scale;
                size.x = AppUtils.roundToEvenInt(dstWidth);
                size.y = AppUtils.roundToEvenInt(dstHeight);
            } else {
                size.x = AppUtils.roundToEvenInt(clipHeight * ratio);
                size.y = AppUtils.roundToEvenInt((double) clipHeight);
            }

            size.x = AppUtils.roundToEvenInt(size.x);
            size.y = AppUtils.roundToEvenInt(size.y);
            dest = ijkThumbnailGrab.getFrameAtTime(timeUs, size.x, size.y, 0);
            // The fallback receives only the path and time, so its frame is not sized to the
            // request.
            if (dest == null) {
                dest = FrameFallbackGrabber.grabFrame(path, timeUs);
            }
            return dest;
        }
    }

    /**
     * A path whose `setDataSource` fails is released and not cached, so the next request for it
     * tries to open it again.
     */
    private IjkThumbnailGrab getThumbnailGrab(String path) {
        synchronized (HorizontalClipsHelper.class) {
            IjkThumbnailGrab ijkThumbnailGrab = null;
            if (TextUtils.isEmpty(path)) {
                Logger.e(SOURCE, "getIjkThumbnailGrab failed: path == null");
                return null;
            }

            ijkThumbnailGrab = grabCache.get(path);
            if (ijkThumbnailGrab == null) {
                ijkThumbnailGrab = new IjkThumbnailGrab();
                if (ijkThumbnailGrab.setDataSource(path) < 0) {
                    ijkThumbnailGrab.release();
                    ijkThumbnailGrab = null;
                    Logger.e(SOURCE, "getIjkThumbnailGrab failed: setDataSource failed");
                } else {
                    grabCache.put(path, ijkThumbnailGrab);
                }
            }
            return ijkThumbnailGrab;
        }
    }

    public final void release() {
        adapter = null;
        clipList.clear();
        if (thumbnailLoader != null) {
            thumbnailLoader.release();
        }
        // This runs under the same lock as frame grabs, so no grabber is released while a grab is
        // using it.
        synchronized (HorizontalClipsHelper.class) {
            Iterator<Map.Entry<String, IjkThumbnailGrab>> iterator = grabCache.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, IjkThumbnailGrab> entry = iterator.next();
                IjkThumbnailGrab ijkThumbnailGrab = entry.getValue();
                if (ijkThumbnailGrab != null) {
                    ijkThumbnailGrab.release();
                }
                // Removing through the iterator empties the map while it is being iterated without
                // raising `ConcurrentModificationException`.
                iterator.remove();
            }
        }
        Logger.e(SOURCE, "release HorizontalClips resource");
    }

    /**
     * Uses the given sizes, which shadow the static ones, to cover the clip box at `ratio` and
     * then raises the short side to at least 60. For a 64x44 box at ratio 0.5625, the box is wider
     * than the ratio, so the result is 64 wide by about 113.8 high, left unscaled because 64 is
     * not below 60.
     */
    public static Point calcThumbnailSize(int clipWidth, int clipHeight,float ratio) {
        float intermediateWidth = 0.0f;
        float intermediateHeight = 0.0f;
        float videoWidth = clipWidth / (float) clipHeight;
        if (videoWidth > ratio) {
            intermediateWidth = clipWidth;
            intermediateHeight = intermediateWidth / ratio;
        } else {
            intermediateHeight = clipHeight;
            intermediateWidth = intermediateHeight * ratio;
        }

        if (Math.min(intermediateWidth, intermediateHeight) < 60) {
            float scaleRatio = 60f / Math.min(intermediateWidth, intermediateHeight);
            intermediateWidth *= scaleRatio;
            intermediateHeight *= scaleRatio;
        }
        Point point = new Point(AppUtils.roundToEvenInt(intermediateWidth),
                AppUtils.roundToEvenInt(intermediateHeight));
        return point;
    }
}
