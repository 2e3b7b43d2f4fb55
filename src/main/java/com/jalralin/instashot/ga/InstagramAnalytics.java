/*
 * Sends ShareInstagram events through trackEventWithLog: whether Instagram is installed, picked as
 * one of two action names, and a needed permission passed raw as the label.
 */
package com.jalralin.instashot.ga;

import com.jalralin.dialog.AnalyticsTracker;

public final class InstagramAnalytics extends BaseAnalytics {
    public static void logInstagramInstalled(boolean installedInstagram) {
        String action = installedInstagram ? "InstalledInstagram" : "NoInstalledInstagram";
        AnalyticsTracker.trackEventWithLog(context, "ShareInstagram", action, "");
    }

    public static void logNeedPermission(String permission) {
        AnalyticsTracker.trackEventWithLog(context, "ShareInstagram", "NeedPermission", permission);
    }
}
