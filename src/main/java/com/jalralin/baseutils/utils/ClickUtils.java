package com.jalralin.baseutils.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Drops repeated clicks: a click on a key is allowed only when the last allowed click on the same
 * key was at least 500 ms ago.
 */
public final class ClickUtils {
    private static final long MIN_INTERVAL = 500L;
    private static final Map<String, Long> lastClickTimes = new HashMap<>();

    private ClickUtils() {
    }

    public static synchronized boolean isClickAllowed(String key) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastClickTimes.get(key);
        if (last != null && now - last < MIN_INTERVAL) {
            return false;
        }
        lastClickTimes.put(key, now);
        return true;
    }
}
