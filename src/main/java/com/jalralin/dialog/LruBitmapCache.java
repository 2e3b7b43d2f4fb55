/*
 * Strong-reference layer of ImageMemoryCache, sized in bytes of bitmap pixel rows. An entry
 * evicted for space goes to the owner's soft map, or is recycled and logged when softCacheSize is
 * not above zero.
 */
package com.jalralin.dialog;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.jalralin.baseutils.utils.Logger;

import java.lang.ref.SoftReference;

final class LruBitmapCache extends LruCache<String, Bitmap> {
    final ImageMemoryCache cache;

    LruBitmapCache(ImageMemoryCache imageMemoryCache, int i) {
        super(i);
        this.cache = imageMemoryCache;
    }

    @Override
    protected final int sizeOf(String key, Bitmap value) {
        if (value != null) {
            return value.getRowBytes() * value.getHeight();
        }
        return 0;
    }

    @Override
    protected final void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        // Only evictions are handled here. An explicit remove, or a put that replaces a value,
        // leaves the old bitmap untouched, which matters when get removes and re-puts the same
        // bitmap.
        if (evicted && oldValue != null) {
            // Keep evicted bitmaps as soft references while the soft cache is enabled
            if (this.cache.softCacheSize > 0) {
                this.cache.softCache.put(key, new SoftReference<>(oldValue));
            } else {
                oldValue.recycle();
                Logger.log("ImageMemoryCache", "Remove " + key + ", size=" + size());
            }
        }
    }
}
