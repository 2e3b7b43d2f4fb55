package com.fentalix.sdk;

import android.content.Context;

/**
 * The SDK's preferences under a third name: hands on to SpHelper.
 */
final class SdkPreferences {

    static int getInt2(Context context, String key, int defaultValue) {
        return SpHelper.getInt2(context, key, defaultValue);
    }

    static String getString2(Context context, String key, String defaultValue) {
        return SpHelper.getString2(context, key, defaultValue);
    }
}
