package com.cc.promote.c;

import android.view.ViewGroup;

/**
 * Holds the layout an ad is shown in, shared by the library's ad controllers.
 */
public final class AdManager {
    private static AdManager sInstance;
    private ViewGroup mAdLayout;

    public static synchronized AdManager getInstance() {
        if (sInstance == null) {
            sInstance = new AdManager();
        }
        return sInstance;
    }

    public ViewGroup getAdLayout() {
        return mAdLayout;
    }

    public void clearAdLayout() {
        mAdLayout = null;
    }
}
