package com.jalralin.instashot.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Fixed lists for the language menu, the bundled music and the filters.
 */
public final class FilterConstants {
    /**
     * The language menu, in the order of AppUtils.getLocaleByIndex.
     */
    public static final String[] languages = {
            "English", "Bahasa Indonesia", "Português (Brasil)", "Русский", "Deutsch", "Español",
            "Türkçe", "简体中文", "繁體中文", "العربية", "日本語", "한국어"
    };

    /**
     * Names of the bundled "<name>.mp3" assets. This build ships none.
     */
    public static final String[] trackNames = {};

    /**
     * Device models kept from filters while no cloud list is loaded. None are known.
     */
    public static final List<String> DEFAULT_IMAGE_FILTER_BLACKLIST = Collections.emptyList();
    public static final List<String> DEFAULT_IMAGE_FILTER_WHITELIST = Collections.emptyList();
    public static final List<String> DEFAULT_VIDEO_FILTER_BLACKLIST = Collections.emptyList();

    /**
     * The filters offered until the user picks others: every "name" in res/raw/filters.json, the
     * plain picture and the effects of jp.co.cyberagent.android.gpuimage (ids 1 to 4: Corrupt,
     * Crease, StarMapFilterV2, TriangleMosaic).
     */
    public static final List<String> DEFAULT_CHOSEN_FILTERS = Arrays.asList(
            "Original", "Corrupt", "Crease", "Star Map", "Triangle Mosaic");

    /**
     * The filter panel's first tab, the filter list.
     */
    public static final int FILTER_LIST = 0;

    /**
     * Filters are drawn with OpenGL ES 2.0.
     */
    public static boolean isSupported(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = manager.getDeviceConfigurationInfo();
        return info.reqGlEsVersion >= 0x20000;
    }
}
