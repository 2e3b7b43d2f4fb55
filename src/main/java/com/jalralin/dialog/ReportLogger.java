/*
 * Keeps two in-memory logs of "|"-separated entries: a recent one capped at 8192 chars and a full
 * one capped at 32768. Each drops its oldest chars when over its cap. resetLog creates both, so
 * appendLog does nothing before that. getLog returns the full log, or "" before a reset.
 */
package com.jalralin.dialog;

import android.content.Context;

import com.jalralin.baseutils.utils.Logger;

public class ReportLogger {
    private static StringBuilder fullLog;
    private static StringBuilder recentLog;

    public static void resetLog() {
        recentLog = new StringBuilder();
        fullLog = new StringBuilder();
    }

    public static synchronized String getLog() {
        if (fullLog != null) {
            return fullLog.toString();
        }
        return "";
    }

    public static void reportError(Context context, String err, Throwable th, boolean fatal) {
        AnalyticsTracker.trackException(context, err, th, fatal);
    }

    public static void appendLog(String logInfo) {
        if (recentLog != null) {
            Logger.e("ReportUtils", logInfo);
            synchronized (ReportLogger.class) {
                recentLog.append(logInfo).append("|");
                // Example: at 8190 chars, appending "abcd|" gives 8195, so the first 3 chars are
                // dropped, which can cut an entry.
                if (recentLog.length() > 8192) {
                    recentLog.delete(0, recentLog.length() - 8192);
                }
                fullLog.append(logInfo).append("|");
                if (fullLog.length() > 32768) {
                    fullLog.delete(0, fullLog.length() - 32768);
                }
            }
        }
    }
}
