/*
 * Loads video frame thumbnails through ImageWorker, with memory and disk caching set up once in a
 * lazily created singleton. For a MediaClip, getKey names the cache entry after the clip's source
 * path and start time. The overridden processBitmap grabs the frame at that time with
 * IjkThumbnailGrab. showThumbnail starts a load with a logging listener.
 */
package com.jalralin.dialog;

import android.content.Context;
import android.graphics.Bitmap;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.baseutils.utils.PathUtils;
import com.jalralin.baseutils.worker.ImageCache;
import com.jalralin.baseutils.worker.ImageWorker;
import com.jalralin.instashot.common.MediaClip;

import tv.danmaku.ijk.media.player.ijkgrab.IjkThumbnailGrab;

public final class VideoThumbnailWorker extends ImageWorker {
    private static VideoThumbnailWorker instance;

    /**
     * Calls after the first ignore their context argument and return the existing instance.
     */
    public static VideoThumbnailWorker getInstance(Context context) {
        if (instance == null)
            instance = new VideoThumbnailWorker(context);
        return instance;
    }

    private VideoThumbnailWorker(Context context) {
        super(context);
        ImageCache.CacheParams cacheParams = null;
        // Both branches use the same cache name. When isVersionEndingWithDigit is false, the
        // directory is resolved explicitly through AppUtils.getNamedDiskCacheDirectory. Otherwise
        // the CacheParams constructor that takes a context and a name resolves it.
        if (!AppUtils.isVersionEndingWithDigit(context)) {
            String diskCacheDir = AppUtils.getNamedDiskCacheDirectory(context, ".videoThumbnailDiskCache");
            cacheParams = new ImageCache.CacheParams(diskCacheDir);
        } else {
            cacheParams = new ImageCache.CacheParams(context, ".videoThumbnailDiskCache");
        }
        cacheParams.diskCacheEnabled = true;
        cacheParams.setMemCacheSizePercent(0.25f);
        initCache(cacheParams);
    }

    /**
     * Returns null when setDataSource reports a negative result or extraction throws. The finally
     * block releases the grabber on every path.
     */
    private static Bitmap extractFrame(String videoFile, long timeUs, int width, int height) {
        Bitmap bitmap = null;
        IjkThumbnailGrab grab = new IjkThumbnailGrab();
        try
        {
            // Only the larger side is passed on, so a 320x180 request uses 320.
            width = Math.max(width, height);
            int ret = grab.setDataSource(videoFile);
            if (ret < 0) {
                return bitmap;
            }
            bitmap = grab.getFrameAtTime2(timeUs, width, 1);
            return bitmap;
        }catch (Exception e) {
            e.printStackTrace();
            Logger.logError("ExtractVideoThumbnailWorker", "IjkThumbnailGrab extract thumbnail failed: exception", e);
        }finally {
            try {
                grab.release();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    @Override
    protected final Bitmap processBitmap(Object data, int maxWidth, int maxHeight) {
        Bitmap bitmap = null;
        // Data that is not a MediaClip yields null, so no bitmap is produced for it.
        if (data != null && data instanceof MediaClip) {
            MediaClip clip = (MediaClip) data;
            bitmap = extractFrame(PathUtils.getPathFromUri(clip.getSourceUri()), clip.getStartTime(), maxWidth, maxHeight);
        }
        return bitmap;
    }

    @Override
    protected final String getKey(Object data) {
        String key = null;
        // Falls back to the base key for null data, data that is not a clip, or a clip without a
        // source URI.
        if (data == null || !(data instanceof MediaClip) || ((MediaClip) data).getSourceUri() == null) {
            key = super.getKey(data);
        } else {
            // A clip whose path is /sdcard/v.mp4 and whose start time is 5000000 gets the key
            // /sdcard/v.mp4/5000000, so different frames of one video are cached separately.
            MediaClip clip = (MediaClip) data;
            // Key combines the source path and the frame time
            key = PathUtils.getPathFromUri(clip.getSourceUri()) + "/" + clip.getStartTime();
        }
        return key;
    }

    /**
     * Runs a load for data at the given size through the singleton and reports progress to a new
     * ThumbnailLogListener.
     */
    public static void showThumbnail(Context context, Object data, int width, int height) {
        getInstance(context).loadBitmap(data, width, height, new ThumbnailLogListener());
    }
}
