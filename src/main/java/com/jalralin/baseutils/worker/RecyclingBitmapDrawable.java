package com.jalralin.baseutils.worker;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class RecyclingBitmapDrawable extends BitmapDrawable {

    private int cacheRefCount = 0;
    private int displayRefCount = 0;

    private boolean isCached;

    public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /**
     * @param cached true if the drawable is being cached, false if it is no longer cached.
     */
    public final void setCacheInUse(boolean cached) {
        // Counts change under this object's lock, the same lock recycleIfUnused holds.
        synchronized (this) {
            if (cached) {
                cacheRefCount++; // 每被缓存一次+1
                isCached = true;
            } else {
                cacheRefCount--;// 每被移除缓存-1
            }
        }

        recycleIfUnused();
    }

    /**
     * Recycles only when no cache or display reference remains, isCached is set and the bitmap is
     * not yet recycled, so recycle() never runs twice.
     */
    private synchronized void recycleIfUnused() {
        // If the bitmap is no longer being used, then recycle it
        if (cacheRefCount <= 0 && displayRefCount <= 0 && isCached && isBitmapValid()) {
            getBitmap().recycle();
        }
    }

    private synchronized boolean isBitmapValid() {
        final Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }
}
