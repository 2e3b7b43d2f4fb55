/*
 * Checks whether a millisecond time falls on today's local date, using the platform's own check.
 */
package com.jalralin.baseutils.utils;

public final class DateUtils {
    private DateUtils() {
    }

    public static boolean isToday(long timeMillis) {
        return android.text.format.DateUtils.isToday(timeMillis);
    }
}
