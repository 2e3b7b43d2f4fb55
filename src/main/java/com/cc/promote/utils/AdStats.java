package com.cc.promote.utils;

import android.util.Log;

/**
 * The promotion library's ad statistics: kept as a log, sent nowhere.
 */
public final class AdStats {
    private static AdStats sInstance;
    private int mSplashChecks;

    public static synchronized AdStats getInstance() {
        if (sInstance == null) {
            sInstance = new AdStats();
        }
        return sInstance;
    }

    /**
     * Counts the splash screen's checks for an ad.
     */
    public synchronized void onSplashCheck() {
        mSplashChecks++;
        Log.d("AdStats", "splash checks: " + mSplashChecks);
    }
}
