package com.cc.promote.utils;

import android.content.Context;

import com.jalralin.baseutils.utils.ScreenUtils;
import com.jalralin.dialog.AppUtils;

/**
 * The promotion library's dp and screen helpers; they hand on to the app's own (AppUtils,
 * ScreenUtils).
 */
public final class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return AppUtils.dpToPx(context, dp);
    }

    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }
}
