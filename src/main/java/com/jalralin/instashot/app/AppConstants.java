package com.jalralin.instashot.app;

/**
 * Fixed values used while no cloud setting replaces them.
 */
public final class AppConstants {
    /**
     * Device models whose saved video needs the blur fix. None are known.
     */
    public static final String[] BLUR_FIX_DEVICE_LIST = {};
}
