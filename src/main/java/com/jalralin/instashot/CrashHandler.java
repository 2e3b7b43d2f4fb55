package com.jalralin.instashot;

import android.content.Context;

import com.jalralin.baseutils.utils.CrashReporter;
import com.jalralin.baseutils.utils.Logger;
import com.jalralin.dialog.AppUtils;
import com.jalralin.dialog.CrashFilter;
import com.jalralin.dialog.FileUtils;
import com.jalralin.dialog.ReportLogger;

/**
 * The app's handler of uncaught exceptions. A throwable CrashFilter knows to be harmless is only
 * logged, and its thread ends without taking the app down. Any other is kept as a crash report
 * (CrashReporter) with the log files zipped into it and the session's breadcrumbs, then handed to
 * the handler that was there before.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Context mContext;
    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler(Context context, Thread.UncaughtExceptionHandler defaultHandler) {
        mContext = context;
        mDefaultHandler = defaultHandler;
    }

    public static void install(Context context) {
        Thread.setDefaultUncaughtExceptionHandler(
                new CrashHandler(context.getApplicationContext(), Thread.getDefaultUncaughtExceptionHandler()));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (CrashFilter.isIgnoredThrowable(throwable)) {
            Logger.logException("CrashHandler", "ignored on " + thread.getName(), throwable);
            return;
        }
        try {
            Logger.logException("CrashHandler", "uncaught on " + thread.getName(), throwable);
            Logger.flush();
            String zipPath = AppUtils.getLogDirectory(mContext) + "/.crash.zip";
            FileUtils.deleteFile(zipPath);
            boolean zipped = CrashReporter.zipFiles(CrashReporter.getLogFiles(mContext), zipPath);
            String report = CrashReporter.buildReport(mContext, throwable, zipped ? zipPath : null, "Crash",
                    ReportLogger.getLog());
            CrashReporter.sendReport(mContext, report.getBytes(), false);
            FileUtils.deleteFile(zipPath);
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (mDefaultHandler != null) {
                mDefaultHandler.uncaughtException(thread, throwable);
            }
        }
    }
}
