/*
 * Builds a new output path from the save directory, "/Video Maker_", the current time as
 * year-month-day_hours-minutes-seconds-milliseconds, and ".mp4". VIDEO_SIZES holds pixel sizes in
 * descending order.
 */
package com.jalralin.dialog;

import android.content.Context;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.instashot.app.AppSettings;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class SaveUtils {
    public static final int[] VIDEO_SIZES = new int[]{1920, 1660, 1024, 960, 720, 640, 480, 320};

    public static String createNewVideoFileName(Context context) {
        Logger.e("SaveUtils", "createNewVideoFileName");
        return AppSettings.getSaveDirectory(context) + "/Video Maker_" + new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date()) + ".mp4";
    }
}
