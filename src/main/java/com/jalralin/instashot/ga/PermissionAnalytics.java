/*
 * Tracks the runtime permission flow under category RequestPermissions. The permissions asked for,
 * granted, denied and permanently denied each become a label through the inherited
 * createListMessage. Showing the app-settings screen and clicking open-settings are labelled with
 * createMessage of an empty string.
 */
package com.jalralin.instashot.ga;

import com.jalralin.dialog.AnalyticsTracker;

import java.util.List;

public final class PermissionAnalytics extends BaseAnalytics {
    public static void logRequestPermissions(List<String> message) {
        AnalyticsTracker.trackEventCategory(context, "RequestPermissions", "RequestPermissions", createListMessage(message));
    }

    public static void logPermissionsGranted(List<String> message) {
        AnalyticsTracker.trackEventCategory(context, "RequestPermissions", "PermissionsGranted", createListMessage(message));
    }

    /**
     * The action text ends in uppercase DENIED, so any report filtering on it must use that exact
     * spelling.
     */
    public static void logPermissionsDenied(List<String> message) {
        AnalyticsTracker.trackEventCategory(context, "RequestPermissions", "PermissionsDENIED", createListMessage(message));
    }

    public static void logPermissionsPermanentlyDenied(List<String> message) {
        AnalyticsTracker.trackEventCategory(context, "RequestPermissions", "PermissionsPermanentlyDenied", createListMessage(message));
    }

    public static void logShowAppSettings() {
        AnalyticsTracker.trackEventCategory(context, "RequestPermissions", "ShowAppSettingsFragment", createMessage(""));
    }

    public static void logClickOpenSettings() {
        AnalyticsTracker.trackEventCategory(context, "RequestPermissions", "ClickOpenSettings", createMessage(""));
    }
}
