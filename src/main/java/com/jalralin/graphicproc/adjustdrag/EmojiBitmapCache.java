/*
 * Loads bitmaps by URI and keeps them in two process-wide maps keyed by the URI string: one holds
 * decoded bitmaps and one holds the decode options used. getBitmap checks the bitmap map first and
 * decodes only on a miss or an invalid entry. It then stores the options and, if the bitmap is
 * valid, the bitmap itself. getInSampleSize reads the stored options back, and decodeBitmap uses
 * asset decoding for android_asset URIs and general decoding for all others.
 */
package com.jalralin.graphicproc.adjustdrag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.jalralin.baseutils.utils.AssetUtils;
import com.jalralin.baseutils.utils.BitmapUtils;
import com.jalralin.baseutils.utils.Logger;

public final class EmojiBitmapCache {
    public static final ArrayMap<String, Bitmap> bitmapCache = new ArrayMap<>();
    public static final ArrayMap<String, BitmapFactory.Options> optionsCache = new ArrayMap<>();

    /**
     * A null URI returns null without touching either map.
     */
    public static Bitmap getBitmap(Context context, Uri uri) {
        Bitmap bitmap = null;
        if (uri != null) {
            bitmap = bitmapCache.get(uri.toString());
            if (!BitmapUtils.isValid(bitmap)) {
                Logger.e("ItemStickerHelper", "Get Emoji Bitmap From Disk!");
                if (uri != null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    bitmap = decodeBitmap(context, options, uri);
                    // The options are stored even when decoding fails, so getInSampleSize answers
                    // from them on later calls for this URI.
                    optionsCache.put(uri.toString(), options);
                } else {
                    bitmap = null;
                }
                if (BitmapUtils.isValid(bitmap) && BitmapUtils.isValid(bitmap) && uri != null) {
                    Logger.e("ItemStickerHelper", "Add Emoji Bitmap To Cache!");
                    bitmapCache.put(uri.toString(), bitmap);
                }
            }
        }
        return bitmap;
    }

    /**
     * Returns 1 when the URI is null or was never decoded through getBitmap.
     */
    public static int getInSampleSize(Uri uri) {
        if (uri != null && optionsCache.containsKey(uri.toString())) {
            return optionsCache.get(uri.toString()).inSampleSize;
        }
        return 1;
    }

    private static Bitmap decodeBitmap(Context context, BitmapFactory.Options outOptions, Uri uri) {
        Bitmap bitmap = null;
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            Logger.e("ItemStickerHelper", "loadBitmap failed: uri == null");
        } else if (uri.toString().startsWith("file:///android_asset/")) {
            // The asset prefix is stripped so the helper receives a path relative to the assets
            // root.
            bitmap = AssetUtils.decodeBitmap(context, uri.toString().replaceAll("file:///android_asset/", ""), outOptions, 2);
        } else {
            try {
                bitmap = BitmapUtils.decodeBitmap(context, uri, outOptions, 1);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
                // Retry once after freeing memory
                try {
                    bitmap = BitmapUtils.decodeBitmap(context, uri, outOptions, 2);
                } catch (OutOfMemoryError e2) {
                    e2.printStackTrace();
                }
            }
        }
        return bitmap;
    }
}
