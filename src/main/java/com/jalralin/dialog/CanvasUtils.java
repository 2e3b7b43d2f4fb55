package com.jalralin.dialog;

import android.graphics.Rect;

import com.jalralin.graphicproc.utils.ScreenRectUtils;

/**
 * The preview canvas: the largest rect of the given aspect ratio inside the view's bounds, placed
 * at the origin. While the view has no bounds yet (null or empty) the screen rect is used.
 */
public final class CanvasUtils {
    private CanvasUtils() {
    }

    public static Rect calculateCanvasRect(Rect bounds, float ratio, Rect screen) {
        Rect area = bounds == null || bounds.isEmpty() ? screen : bounds;
        return ScreenRectUtils.fitRectToRatio(area, ratio);
    }

    public static Rect scaleRect(Rect bounds, float ratio, Rect screen) {
        return calculateCanvasRect(bounds, ratio, screen);
    }

    public static Rect calcCanvasRect(Rect bounds, float ratio, Rect screen) {
        return calculateCanvasRect(bounds, ratio, screen);
    }
}
