/*
 * Reads the screen's width and height in pixels from the display metrics that AppUtils returns for
 * the given context.
 */
package com.jalralin.baseutils.utils;

import android.content.Context;

import com.jalralin.dialog.AppUtils;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return AppUtils.getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return AppUtils.getDisplayMetrics(context).heightPixels;
    }
}
