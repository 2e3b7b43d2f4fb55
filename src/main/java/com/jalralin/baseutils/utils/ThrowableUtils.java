/*
 * Returns the string AppUtils.stackTraceToString builds from the throwable, the same as
 * StackTraces.getStackTrace.
 */
package com.jalralin.baseutils.utils;

import com.jalralin.dialog.AppUtils;

public final class ThrowableUtils {
    private ThrowableUtils() {
    }

    public static String getStackTraceString(Throwable throwable) {
        return AppUtils.stackTraceToString(throwable);
    }
}
