package com.jalralin.baseutils.utils;

import android.os.SystemClock;

/**
 * Times a stretch of work: start() (or getInstance()) sets the start, each log call writes the
 * milliseconds since then with its message.
 */
public final class TraceUtils {
    private static final TraceUtils instance = new TraceUtils();
    private long startTime = SystemClock.elapsedRealtime();

    private TraceUtils() {
    }

    public static TraceUtils start() {
        instance.beginSection();
        return instance;
    }

    public static TraceUtils getInstance() {
        return start();
    }

    public void beginSection() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void stop() {
        logTime("stop");
    }

    public static void log(String message) {
        Logger.d("TraceUtils", message + ": " + (SystemClock.elapsedRealtime() - instance.startTime) + "ms");
    }

    public static void logTime(String message) {
        log(message);
    }

    public static void traceMessage(String message) {
        log(message);
    }
}
