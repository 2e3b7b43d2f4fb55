/*
 * Each method passes its argument straight through, so null handling and errors are those of the
 * methods it calls.
 */
package com.jalralin.baseutils.utils;

import android.net.Uri;

import com.jalralin.dialog.AppUtils;

/**
 * The base utilities' names for dialog.FileUtils and AppUtils.pathToUri.
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static boolean exists(String path) {
        return com.jalralin.dialog.FileUtils.fileExists(path);
    }

    public static void ensureDirectory(String dir) {
        com.jalralin.dialog.FileUtils.ensureDirectory(dir);
    }

    public static Uri pathToUri(String path) {
        return AppUtils.pathToUri(path);
    }
}
