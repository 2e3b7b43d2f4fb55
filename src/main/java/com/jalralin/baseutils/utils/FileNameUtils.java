package com.jalralin.baseutils.utils;

import com.jalralin.dialog.FileUtils;

public final class FileNameUtils {
    private FileNameUtils() {
    }

    /**
     * The text after the last '.' of the file name, e.g. "mp4" for "/a/b.c/clip.mp4"; "" when the
     * name has no '.' or the path is null.
     */
    public static String getExtension(String path) {
        String name = FileUtils.getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static String getFileName(String path) {
        return FileUtils.getFileName(path);
    }
}
