/*
 * Access-ordered map of soft bitmap references that drops its least recently used entry once an
 * insert takes it past the owner's softCacheSize.
 */
package com.jalralin.dialog;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

final class SoftReferenceMap extends LinkedHashMap<String, SoftReference<Bitmap>> {
    final ImageMemoryCache cache;

    SoftReferenceMap(ImageMemoryCache imageMemoryCache) {
        // The true flag orders entries by access, so the eldest entry is the least recently used
        // one.
        super(8, 0.75f, true);
        this.cache = imageMemoryCache;
    }

    @Override
    protected final boolean removeEldestEntry(Map.Entry<String, SoftReference<Bitmap>> entry) {
        return size() > this.cache.softCacheSize;
    }
}
