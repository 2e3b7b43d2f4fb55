package com.jalralin.instashot.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Bitmap drawable that recycles its bitmap once both counters are zero or below, but only after it
 * has been marked in use at least once.
 */
public final class RecyclingBitmapDrawable extends BitmapDrawable {

    // The number of cache and display usages holding this bitmap
    private int cacheLocks;
    private int holdCount;
    private boolean hasBeenRetained;

    /**
     * Every setInUse(true) needs a matching setInUse(false); an extra false drives holdCount below
     * zero.
     */
    public final void setInUse(boolean fromUser) {
        synchronized (this) {
            if (fromUser) {    // Use
                holdCount++;
                hasBeenRetained = true;
            }
            else {    // unused
                holdCount--;
            }
        }
        recycleIfUnused();
    }

    private synchronized void recycleIfUnused() {
        if (cacheLocks <= 0 && holdCount <= 0) {    // When no one is using
            // A drawable that was never marked in use is never recycled here.
            if (hasBeenRetained && isBitmapValid()) {   // When used before
                getBitmap().recycle();
            }
        }
    }

    private synchronized boolean isBitmapValid() { // Determine whether the internal Bitmap is available
        boolean isValid = false;
        Bitmap bitmap = getBitmap();
        if (null != bitmap && !bitmap.isRecycled()) {
            isValid = true;
        }
        return isValid;
    }
}
