/*
 * Guesses a density bucket from the screen width in pixels: up to 480 gives 96, 481 to 768 gives
 * 160, 769 to 1079 gives 200, and 1080 or more gives 240, so a 720-pixel width gives 160.
 */
package com.jalralin.graphicproc.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class DisplayUtils {
    public static int getDensityDpi(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService("window");
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int densityDpi = 96;
        if (width > 480) {
            if (480 < width && width <= 768) {
                densityDpi = 160;
            } else if (768 < width && width < 1080) {
                densityDpi = 200;
            } else if (width >= 1080) {
                densityDpi = 240;
            }
        }
        return densityDpi;
    }
}
