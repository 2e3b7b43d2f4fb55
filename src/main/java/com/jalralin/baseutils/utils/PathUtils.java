package com.jalralin.baseutils.utils;

import android.net.Uri;

import com.jalralin.dialog.AppUtils;
import com.jalralin.dialog.FileUtils;

public final class PathUtils {
    private PathUtils() {
    }

    public static String getPathFromUri(Uri uri) {
        return AppUtils.uriToPath(uri);
    }

    public static String getExtension(String path) {
        return FileNameUtils.getExtension(path);
    }

    /**
     * The plain file path the player opens: a "file://" form is decoded, a plain path is kept.
     */
    public static String convertPath(String path) {
        return path == null ? null : getPathFromUri(Uri.parse(path));
    }

    /**
     * Whether the file at path exists.
     */
    public static boolean check(String path) {
        return FileUtils.fileExists(path);
    }
}
