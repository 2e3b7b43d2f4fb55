package com.jalralin.baseutils.utils;

import android.os.Build;

public final class AndroidVersion {
    private AndroidVersion() {
    }

    /**
     * From Android 7 (API 24) a file:// Uri may not leave the app, so files go out through the
     * FileProvider.
     */
    public static boolean isFileProviderRequired() {
        return Build.VERSION.SDK_INT >= 24;
    }
}
