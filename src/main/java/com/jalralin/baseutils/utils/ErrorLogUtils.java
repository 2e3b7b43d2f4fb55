package com.jalralin.baseutils.utils;

import android.content.Context;

import com.jalralin.dialog.ReportLogger;

public final class ErrorLogUtils {
    private ErrorLogUtils() {
    }

    /**
     * A non-fatal error for analytics, described by message.
     */
    public static void logException(Context context, Throwable throwable, String message) {
        ReportLogger.reportError(context, message, throwable, false);
    }
}
