package com.jalralin.baseutils.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts runnables to the main thread.
 */
public final class HandlerUtils {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private HandlerUtils() {
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    public static void remove(Runnable runnable) {
        removeCallbacks(runnable);
    }

    /**
     * AppUtils shows a toast through it from any thread, which needs a Looper: so this runs the
     * runnable on the main thread, as post does.
     */
    public static void runInBackground(Runnable runnable) {
        post(runnable);
    }
}
