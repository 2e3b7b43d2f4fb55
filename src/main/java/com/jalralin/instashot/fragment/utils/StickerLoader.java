/*
 * Loads sticker data from three pieces of static state: a URI list read once from AppSettings, the
 * sticker models built from it, and a shared in-memory bitmap cache. The static initializer sizes
 * the cache from the device memory class and fills the URI list, so the application context must
 * already be available when the class is first used. loadStickerModels rebuilds the shared model
 * list on each call and prunes URIs whose local file is gone. loadStickerBitmap reads through the
 * cache and decodes on a miss.
 */
package com.jalralin.instashot.fragment.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.jalralin.baseutils.utils.BitmapUtils;
import com.jalralin.instashot.InstashotApplication;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.stickermodel.BaseStickerModel;
import com.jalralin.dialog.AppUtils;
import com.jalralin.dialog.FileUtils;
import com.jalralin.dialog.ImageMemoryCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class StickerLoader {
    /**
     * Working copy of sticker URIs; loadStickerModels removes entries for missing local files from
     * it for good.
     */
    private static final ArrayList<Uri> uriList = new ArrayList<>();
    /**
     * Reused result list: loadStickerModels clears and refills this same instance and returns it,
     * so earlier returned references see the new contents.
     */
    private static final List<BaseStickerModel> stickerModels = new ArrayList<>();
    private static ImageMemoryCache bitmapCache;

    static {
        Context context = InstashotApplication.getContext();
        if (bitmapCache == null) {
            // cache size grows with the memory class of the device, at least 1
            int memorySize = ((ActivityManager)context.getSystemService("activity")).getMemoryClass() / 24;
            // Example: a 128 MB memory class gives 128 / 24 = 5 entries, while anything under 24
            // MB divides to 0 and is raised to 1.
            int cacheSize = memorySize <= 0 ? 1 : memorySize;
            bitmapCache = new ImageMemoryCache(cacheSize, (byte) 0);
        }

        // Read only here at class load; nothing in this class reloads the URIs later.
        uriList.addAll(AppSettings.getStickerUris(InstashotApplication.getContext()));
    }

    /**
     * Builds models in the URI list's order. Null entries and non-local URIs skip the file check
     * and are passed to fromUri as they are.
     */
    public static List<BaseStickerModel> loadStickerModels() {
        stickerModels.clear();
        Iterator<Uri> iterator = uriList.iterator();

        while (iterator.hasNext()) {
            Uri uri = iterator.next();
            if (uri != null && AppUtils.isLocalFilePath(uri.toString())) {
                // local stickers whose file is gone are dropped from the list
                if (FileUtils.isUriFileExists(uri)) {
                    stickerModels.add(BaseStickerModel.fromUri(uri));
                } else {
                    // Removing through the iterator lets uriList be pruned during the loop without
                    // a ConcurrentModificationException.
                    iterator.remove();
                }
            } else {
                stickerModels.add(BaseStickerModel.fromUri(uri));
            }
        }

        return stickerModels;
    }

    /**
     * Returns the pixel width of one grid item for a layout type, derived from the screen width;
     * types not listed, such as 3, give 0. Example for type 2 on a 1080 px screen at density 3:
     * padding 32dp×2 = 192 px, (1080 − 192) / 3 = 296, minus 10dp×2 = 60 px gives 236.
     */
    public static int calculateItemWidth(int type) {
        int width = 0;
        if (type == 1) {
            Context context = InstashotApplication.getContext();
            int padding = AppUtils.dpToPx(context, 4.0F) * 2;
            // Type 1 fits five items across after 4dp of padding on each side, then takes 10dp off
            // each side of an item.
            width = (AppUtils.getDisplayMetrics(context).widthPixels - padding) / 5 - AppUtils.dpToPx(context, 10.0F) * 2;
        } else if (type == 2) {
            Context context = InstashotApplication.getContext();
            int padding = AppUtils.dpToPx(context, 32.0F) * 2;
            width = (AppUtils.getDisplayMetrics(context).widthPixels - padding) / 3 - AppUtils.dpToPx(context, 10.0F) * 2;
        } else if (type == 4) {
            Context context = InstashotApplication.getContext();
            // Type 4 is computed exactly like type 2.
            int padding = AppUtils.dpToPx(context, 32.0F) * 2;
            width = (AppUtils.getDisplayMetrics(context).widthPixels - padding) / 3 - AppUtils.dpToPx(context, 10.0F) * 2;
        } else if (type != 5 && type != 11 && type != 7 && type != 8 && type != 6 && type != 9) {
            if (type == 10) {
                width = AppUtils.getDisplayMetrics(InstashotApplication.getContext()).widthPixels / 3;
            }
        } else {
            width = AppUtils.getDisplayMetrics(InstashotApplication.getContext()).widthPixels / 4;
        }

        return width;
    }

    /**
     * Returns null when uri is null, when size is zero or negative, or when decoding fails. The
     * cache key is the URI string alone, so a later request for the same URI at another size gets
     * the cached bitmap.
     */
    public static Bitmap loadStickerBitmap(Uri uri, int size) {
        Bitmap bitmap = null;
        if (uri != null && size > 0) {
            bitmap = bitmapCache.get(uri.toString());
            // A miss, or a cached entry that BitmapUtils rejects, is decoded again and the result
            // replaces the old entry.
            if (!BitmapUtils.isValid(bitmap)) {
                bitmap = BitmapUtils.decodeBitmap(InstashotApplication.getContext(), size, size, uri);
                if (bitmap == null) {
                    Log.e("StickerHandler", "Get sticker bitmap is null");
                } else {
                    bitmapCache.put(uri.toString(), bitmap);
                }
            }
        }

        return bitmap;
    }
}
