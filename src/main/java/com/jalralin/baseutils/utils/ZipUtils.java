/*
 * Delegates to CrashReporter.zipFiles and returns its boolean result for the files and the zip
 * path.
 */
package com.jalralin.baseutils.utils;

import java.util.List;

public final class ZipUtils {
    private ZipUtils() {
    }

    public static boolean zip(List<String> files, String zipPath) {
        return CrashReporter.zipFiles(files, zipPath);
    }
}
