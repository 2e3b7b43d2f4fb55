/*
 * Copies a float array into a new one of equal length; a null array throws.
 */
package com.jalralin.baseutils.utils;

import java.util.Arrays;

public final class PointUtils {
    private PointUtils() {
    }

    public static float[] copyOf(float[] points) {
        return Arrays.copyOf(points, points.length);
    }
}
