package com.fentalix.sdk;

import android.content.Context;

/**
 * The SDK's preferences under a second name: hands on to SpHelper.
 */
final class PrefUtils {

    static String getString2(Context context, String key, String defaultValue) {
        return SpHelper.getString2(context, key, defaultValue);
    }

    static void saveLong(Context context, String key, long value) {
        SpHelper.saveLong(context, key, value);
    }

    static int getInt2(Context context, String key, int defaultValue) {
        return SpHelper.getInt2(context, key, defaultValue);
    }

    static void saveInt(Context context, String key, int value) {
        SpHelper.saveInt(context, key, value);
    }
}
