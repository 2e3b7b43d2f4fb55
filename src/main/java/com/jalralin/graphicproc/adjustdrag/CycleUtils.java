/*
 * Holds a fixed 250 by 250 thumbnail size, a bitmap-supplier callback, and a counter that steps
 * through entries as time passes.
 */
package com.jalralin.graphicproc.adjustdrag;

import android.graphics.Bitmap;

import com.jalralin.baseutils.geometry.Size;

public final class CycleUtils {
    public static final Size thumbSize = new Size(250, 250);

    /**
     * Elapsed time is split into 70000-unit slots and wrapped by totalCount: start 0, now 150000,
     * count 2 gives 2 % 2 = 0. A totalCount of zero throws ArithmeticException.
     */
    public static long cycleIndex(long cycleStart, long currentTime, long totalCount) {
        return ((currentTime - cycleStart) / 70000L) % totalCount;
    }

    public interface BitmapProvider {
        Bitmap getBitmap();
    }
}
