/*
 * Passes the throwable to AppUtils.stackTraceToString and returns the string it gives.
 */
package com.jalralin.baseutils.utils;

import com.jalralin.dialog.AppUtils;

public final class StackTraces {
    private StackTraces() {
    }

    public static String getStackTrace(Throwable throwable) {
        return AppUtils.stackTraceToString(throwable);
    }
}
