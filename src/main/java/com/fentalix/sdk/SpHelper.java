package com.fentalix.sdk;

import android.content.Context;

public class SpHelper {


    public static void saveString(Context context, String key, String value) {
        if (context != null) {
            context.getSharedPreferences("mobi_sp_sdk", Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }

    public static String getString2(Context context, String key, String defaultValue) {
        if (context != null) {
            return context.getSharedPreferences("mobi_sp_sdk", Context.MODE_PRIVATE).getString(key, defaultValue);
        }
        return defaultValue;
    }

    public static void saveInt(Context context, String key, int value) {
        if (context != null) {
            context.getSharedPreferences("mobi_sp_sdk", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
        }
    }

    public static int getInt2(Context context, String key, int defaultValue) {
        if (context != null) {
            return context.getSharedPreferences("mobi_sp_sdk", Context.MODE_PRIVATE).getInt(key, defaultValue);
        }
        return defaultValue;
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        if (context != null) {
            context.getSharedPreferences("mobi_sp_sdk", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
        }
    }

    public static boolean getBoolean2(Context context, String key, boolean defaultValue) {
        if (context != null) {
            return context.getSharedPreferences("mobi_sp_sdk", Context.MODE_PRIVATE).getBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    public static void saveFloat(Context context, String key, float value) {
        if (context != null) {
            context.getSharedPreferences("mobi_sp_sdk", Context.MODE_PRIVATE).edit().putFloat(key, value).apply();
        }
    }

    public static float getFloat2(Context context, String key, float defaultValue) {
        if (context != null) {
            return context.getSharedPreferences("mobi_sp_sdk", Context.MODE_PRIVATE).getFloat(key, defaultValue);
        }
        return defaultValue;
    }

    public static void saveLong(Context context, String key, long value) {
        if (context != null) {
            context.getSharedPreferences("mobi_sp_sdk", Context.MODE_PRIVATE).edit().putLong(key, value).apply();
        }
    }

    public static long getLong2(Context context, String key, long defaultValue) {
        if (context != null) {
            return context.getSharedPreferences("mobi_sp_sdk", Context.MODE_PRIVATE).getLong(key, defaultValue);
        }
        return defaultValue;
    }
}
