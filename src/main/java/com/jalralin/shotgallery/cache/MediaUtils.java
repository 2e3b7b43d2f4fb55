/*
 * Static helpers for video thumbnails and media queries. getThumbnail turns a MediaItem or a path
 * into a bitmap: it finds a MediaStore video id, asks MediaStore for a stored thumbnail, falls
 * back to grabbing a frame from the file, then center-crops the result. The other helpers pick a
 * thumbnail size from screen width, close cursors quietly and test the OS version.
 */
package com.jalralin.shotgallery.cache;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.instashot.app.MediaItem;
import com.jalralin.instashot.thumbnail.ThumbnailUtils;

import java.io.File;

public final class MediaUtils {
    public static Uri getFileUri(String path) {
        return Uri.fromFile(new File(path));
    }

    /**
     * Returns null when either size is zero or negative or data is null. A MediaItem supplies its
     * own id, path and timestamp; any other object becomes a path through String.valueOf, its id
     * is looked up, and the timestamp stays 0.
     */
    public static Bitmap getThumbnail(Context context, Object data, int width, int height) {
        Bitmap bitmap = null;
        if ((width > 0) && (height > 0)) {
            if (data != null) {
                int kind = 1;
                // A longer side under 96 px selects the micro kind (3) rather than mini (1): a
                // 64x90 request uses micro, while 64x96 stays mini.
                if (Math.max(width, height) < 96)
                    kind = 3;
                Long videoId = null;
                String path;
                long timestamp = 0;
                if ((data instanceof MediaItem)) {
                    videoId = ((MediaItem) data).getVideoId();
                    path = ((MediaItem) data).getPath();
                    timestamp = ((MediaItem) data).getTimestamp();
                } else {
                    path = String.valueOf(data);
                    videoId = getVideoIdFromFilePath(context, path);
                }
                if (videoId != null)
                    bitmap = getVideoThumbnail(context, videoId.longValue(), kind);
                // When the MediaStore lookup yields no bitmap, a frame is grabbed straight from
                // the file.
                if (bitmap == null)
                    bitmap = ThumbnailUtils.grabFrame(path, timestamp, kind);
                if (bitmap != null)
                    bitmap = ThumbnailUtils.centerCrop(bitmap, width, height);
            }
        }
        return bitmap;
    }

    /**
     * Any exception from the query is printed and yields null, so the caller moves on to frame
     * grabbing.
     */
    private static Bitmap getVideoThumbnail(Context context, long videoId, int kind) {
        Bitmap bitmap = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            BitmapFactory.Options options = new BitmapFactory.Options();
            bitmap = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, videoId, kind, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Maps screen width in pixels to a thumbnail edge: 720 lies in (480, 768] and gives 160, 1000
     * gives 200, and 1080 or wider gives 240. No int width reaches the final else, but it keeps
     * size assigned.
     */
    public static int getThumbnailSizeForScreen(Context context) {
        int size;
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        if (width <= 480)
            size = 96;
        else if ((480 < width) && (width <= 768))
            size = 160;
        else if ((768 < width) && (width < 1080))
            size = 200;
        else if (width >= 1080)
            size = 240;
        else
            size = 96;
        return size;
    }

    /**
     * Returns -1 when the query fails or matches nothing. On an empty cursor, moveToFirst fails
     * and getLong throws, and the catch turns that into -1. The finally block closes the cursor on
     * every path, including the early return.
     */
    private static long getVideoIdFromFilePath(Context context, String path) {
        long id = -1L;
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projection = new String[1];
            projection[0] = "_id";
            String[] selectionArgs = new String[1];
            selectionArgs[0] = path;
            // The path is bound for an exact match, so % and _ in it are taken literally.
            cursor = contentResolver.query(uri, projection, "_data = ?", selectionArgs, null);
            if (cursor != null) {
                cursor.moveToFirst();
                id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                return id;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("Utils", "getVideoIdFromFilePath failed: occur exception");
        } finally {
            closeQuietly(cursor);
        }
        return id;
    }

    /**
     * Null is ignored, and a failing close is logged rather than thrown, so this can run inside
     * finally blocks.
     */
    public static void closeQuietly(Cursor cursor) {
        if (cursor != null)
            try {
                cursor.close();
            } catch (Exception e) {
                Logger.logException("Utils", "close fail ", e);
            }
    }

    /**
     * Check if OS version has gingerbread, or later.
     */
    public static boolean isAtLeastGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * Check if OS version has honeycomb, or later.
     */
    public static boolean isAtLeastHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Check if OS version has KitKat, or later.
     */
    public static boolean isAtLeastKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
