package com.jalralin.baseutils.utils;

import android.content.res.Resources;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * No device is known to need the blur fix by itself; CloudConfig.isBlurFixDevice goes on to
     * the configured and the built-in device lists.
     */
    public static boolean isBlurFixRequired() {
        return false;
    }

    /**
     * A tablet-size screen: its smallest width is 600dp or more.
     */
    public static boolean isWideLayout() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
