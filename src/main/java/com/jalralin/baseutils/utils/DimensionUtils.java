package com.jalralin.baseutils.utils;

import android.content.Context;
import android.graphics.Rect;

import com.jalralin.dialog.AppUtils;
import com.jalralin.graphicproc.utils.ScreenRectUtils;

public final class DimensionUtils {
    private DimensionUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return AppUtils.dpToPx(context, dp);
    }

    /**
     * The usable screen (portrait, less the status bar), which CanvasUtils falls back to when a
     * view has no preview rect yet.
     */
    public static Rect getScreenSize(Context context) {
        return ScreenRectUtils.getUsableScreenRect(context);
    }

    public static Rect getDisplaySize(Context context) {
        return getScreenSize(context);
    }

    public static Rect getPadding(Context context) {
        return getScreenSize(context);
    }
}
