/*
 * Two-level in-memory bitmap cache. A byte-bounded LruBitmapCache holds strong references, and
 * bitmaps it evicts move into a small access-ordered SoftReferenceMap, where the garbage collector
 * may reclaim them. get looks in the LRU first and promotes a bitmap it finds in the soft map back
 * into the LRU.
 */
package com.jalralin.dialog;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;

public final class ImageMemoryCache {
    private final LruCache<String, Bitmap> lruCache;
    final LinkedHashMap<String, SoftReference<Bitmap>> softCache;
    /**
     * Upper bound on soft entries, read by SoftReferenceMap. When it is zero, LruBitmapCache
     * recycles evicted bitmaps instead of keeping them.
     */
    int softCacheSize = 8;

    private ImageMemoryCache(int cacheSize) {
        // cacheSize is in megabytes: 4 gives a budget of 4 * 1048576 = 4194304 bytes, measured
        // with LruBitmapCache.sizeOf.
        this.lruCache = new LruBitmapCache(this, 1048576 * cacheSize);
        this.softCache = new SoftReferenceMap(this);
    }

    public final Bitmap get(String key) {
        Bitmap bitmap;
        synchronized (this.lruCache) {
            bitmap = this.lruCache.get(key);
            if (bitmap != null) {
                // Move to the most recently used position
                this.lruCache.remove(key);
                this.lruCache.put(key, bitmap);
                return bitmap;
            }
        }
        synchronized (this.softCache) {
            SoftReference<Bitmap> bitmapReference = this.softCache.get(key);
            if (bitmapReference != null) {
                bitmap = bitmapReference.get();
                if (bitmap != null) {
                    this.lruCache.put(key, bitmap);
                    this.softCache.remove(key);
                    return bitmap;
                }
                // The referent was already reclaimed, so the stale entry is dropped and the lookup
                // misses.
                this.softCache.remove(key);
                return null;
            }

            // Reached with bitmap still null when neither level holds the key.
            return bitmap;
        }
    }

    public final void put(String key, Bitmap bitmap) {
        if (bitmap != null) {
            synchronized (this.lruCache) {
                this.lruCache.put(key, bitmap);
            }
        }
    }

    public final void clear() {
        this.lruCache.evictAll();
        this.softCache.clear();
    }

    /**
     * The byte argument is ignored; this constructor only exposes the private one.
     */
    public ImageMemoryCache(int i, byte b) {
        this(i);
    }
}
