/*
 * Returns the path that AppUtils.uriToPath derives from the uri, passing the uri through
 * unchanged.
 */
package com.jalralin.baseutils.utils;

import android.net.Uri;

import com.jalralin.dialog.AppUtils;

public final class UriUtils {
    private UriUtils() {
    }

    public static String getPath(Uri uri) {
        return AppUtils.uriToPath(uri);
    }
}
