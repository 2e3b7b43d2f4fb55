/*
 * Formats a duration given in microseconds as a clock string, choosing the layout from the whole
 * number of seconds.
 */
package com.jalralin.dialog;

import java.util.Locale;

public final class TimeFormatter {
    public static String formatTime(long microSec) {
        // Integer division drops fractions, so 59,999,999 µs counts as 59 seconds.
        long secondTotal = microSec / 1000000;
        long millsTotal = microSec / 1000;
        // Hours are not capped, so 100 hours prints as "100:00:00".
        int secondTotal2 = (int) (millsTotal / 1000);
        int HH = secondTotal2 / 60 / 60;
        int mm = (secondTotal2 / 60) % 60;
        int ss = secondTotal2 % 60;
        if (HH == 0 && mm == 0 && ss == 0) {
            ss = 0;
        }
        // Leading zeros appear only from 10 minutes and from 10 hours. Examples: 5 s gives "0:05",
        // 75 s "1:15", 754 s "12:34", 3725 s "1:02:05" and 40000 s "11:06:40".
        if (secondTotal < 60) {
            return String.format(Locale.ENGLISH, "0:%02d", new Object[]{Integer.valueOf(ss)});
        } else if (secondTotal >= 60 && secondTotal < 600) {
            return String.format(Locale.ENGLISH, "%d:%02d", new Object[]{Integer.valueOf(mm), Integer.valueOf(ss)});
        } else if (secondTotal >= 600 && secondTotal < 3600) {
            return String.format(Locale.ENGLISH, "%02d:%02d", new Object[]{Integer.valueOf(mm), Integer.valueOf(ss)});
        } else if (secondTotal >= 3600 && secondTotal < 36000) {
            return String.format(Locale.ENGLISH, "%d:%02d:%02d", new Object[]{Integer.valueOf(HH), Integer.valueOf(mm), Integer.valueOf(ss)});
        } else if (secondTotal >= 36000) {
            return String.format(Locale.ENGLISH, "%02d:%02d:%02d", new Object[]{Integer.valueOf(HH), Integer.valueOf(mm), Integer.valueOf(ss)});
        } else {
            return String.format(Locale.ENGLISH, "%02d:%02d:%02d", new Object[]{Integer.valueOf(HH), Integer.valueOf(mm), Integer.valueOf(ss)});
        }
    }
}
