package com.jalralin.shotgallery.cache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A {@link BitmapDrawable} that keeps reference counts and recycles its bitmap
 * when it is no longer used.
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {

    /**
     * Reference counts; the bitmap is only recycled while both are zero or less.
     */
    private int refCount = 0;
    private int displayRefCount = 0;

    /**
     * Whether the bitmap may be recycled once it is unused.
     */
    private boolean cacheEnabled;

    public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /**
     * Increments the reference count, then checks whether the bitmap can be recycled.
     */
    public final void incrementRefCount() {
        // The count changes under the lock, then the recycle check runs as a separate synchronized
        // call.
        synchronized (this) {
            refCount++;
        }
        recycleIfUnused();
    }


    /**
     * Recycles the bitmap if it is unused and still valid.
     */
    private synchronized void recycleIfUnused() {
        // Recycles only when both counts are zero or below, cacheEnabled is true, and the bitmap
        // is not yet recycled. Any view still drawing it must not use it afterwards.
        if (refCount <= 0 && displayRefCount <= 0 && cacheEnabled && hasValidBitmap()) {
            getBitmap().recycle();
        }
    }

    /**
     * Guards against calling recycle twice or on a missing bitmap.
     */
    private synchronized boolean hasValidBitmap() {
        final Bitmap bitmap = getBitmap();
        return (bitmap != null && !bitmap.isRecycled());
    }
}
