/*
 * Joins parts with separator between neighbours, using Android's TextUtils.join.
 */
package com.jalralin.baseutils.utils;

import android.text.TextUtils;

public final class StringUtils {
    private StringUtils() {
    }

    public static String join(String separator, String... parts) {
        return TextUtils.join(separator, parts);
    }
}
