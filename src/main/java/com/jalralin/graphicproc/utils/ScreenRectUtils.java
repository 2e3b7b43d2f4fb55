/*
 * Computes screen-sized rectangles: a rectangle fitted to a ratio inside a source size, and the
 * usable portrait screen area minus the status bar.
 */
package com.jalralin.graphicproc.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;

import com.jalralin.baseutils.utils.DimensionUtils;
import com.jalralin.baseutils.utils.ScreenUtils;

public final class ScreenRectUtils {
    /**
     * Returns the largest rectangle at the origin with the given width/height ratio inside
     * srcRect's size, truncated to whole pixels; for example, 1000x500 with ratio 1 gives 500x500.
     */
    public static Rect fitRectToRatio(Rect srcRect, float ratio) {
        Rect newRect = new Rect();
        float srcRatio = ((float) srcRect.width()) / ((float) srcRect.height());
        int width = srcRect.width();
        int height = srcRect.height();
        if (ratio > srcRatio) {
            height = (int) (((float) srcRect.width()) / ratio);
        } else {
            width = (int) (((float) srcRect.height()) * ratio);
        }
        newRect.set(0, 0, width, height);
        return newRect;
    }

    private static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // The system dimension is used when present; otherwise the height is 25 dp, or 24 dp from
        // API 23, converted to pixels.
        int statusBarHeight = 25;
        if (Build.VERSION.SDK_INT >= 23) {
            statusBarHeight = 24;
        }
        try {
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                return resources.getDimensionPixelSize(resourceId);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return DimensionUtils.dpToPx(context, statusBarHeight);
    }

    public static Rect getUsableScreenRect(Context context) {
        int width = ScreenUtils.getScreenWidth(context);
        int height = ScreenUtils.getScreenHeight(context);
        // The shorter side always becomes the width, so the rectangle is portrait whatever the
        // current rotation.
        return new Rect(0, 0, Math.min(width, height), Math.max(width, height) - getStatusBarHeight(context));
    }
}
