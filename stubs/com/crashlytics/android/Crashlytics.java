package com.crashlytics.android;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Crashlytics crash reporter: the exceptions it is handed are kept in memory and
 * nothing is sent.
 */
public class Crashlytics {
    private static final List<Throwable> sLoggedExceptions = new ArrayList<>();

    public static void logException(Throwable throwable) {
        synchronized (sLoggedExceptions) {
            sLoggedExceptions.add(throwable);
        }
    }
}
