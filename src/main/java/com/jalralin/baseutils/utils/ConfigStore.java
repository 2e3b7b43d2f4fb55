/*
 * Static fields hold app details that other code reads with no locking, so readers see whatever
 * was last written; before any write the object fields are null and mode is 0. Every log method
 * passes its four arguments unchanged to logEvent.
 */
package com.jalralin.baseutils.utils;

import android.content.Context;

import com.jalralin.dialog.AnalyticsTracker;

import java.util.Map;

/**
 * App details copied in by AppConfig.applyInfo, and the analytics events of the engine and save
 * code, which go to AnalyticsTracker.trackEvent.
 */
public final class ConfigStore {
    public static int mode;
    public static String packageName;
    public static String versionName;
    public static String channel;
    public static String language;
    public static String country;
    public static String deviceModel;
    public static String osVersion;
    public static String userId;
    public static String installId;
    public static String serverHost;
    public static String uploadPath;
    public static String logTag;
    /**
     * Null until assigned, so readers must check it before any lookup.
     */
    public static Map<String, String> extras;

    private ConfigStore() {
    }

    public static void logEvent(Context context, String category, String action, String label) {
        AnalyticsTracker.trackEvent(context, category, action, label);
    }

    /**
     * Same result as logEvent; this and the three wrappers below it differ only in name.
     */
    public static void logSaveEvent(Context context, String category, String action, String label) {
        logEvent(context, category, action, label);
    }

    public static void logVideoSaveEvent(Context context, String category, String action, String label) {
        logEvent(context, category, action, label);
    }

    public static void recordEvent(Context context, String category, String action, String label) {
        logEvent(context, category, action, label);
    }

    public static void logDetailedEvent(Context context, String category, String action, String label) {
        logEvent(context, category, action, label);
    }
}
