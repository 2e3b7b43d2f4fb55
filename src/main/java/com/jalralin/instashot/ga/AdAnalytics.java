/*
 * Sends ad-related events through AnalyticsTracker.trackEventCategory, using the context inherited
 * from BaseAnalytics. Promoted-ad and in-app-ad labels pass through the inherited createMessage,
 * while interval reports reduce a millisecond duration to a coarse text bucket.
 */
package com.jalralin.instashot.ga;

import com.jalralin.dialog.AnalyticsTracker;

public final class AdAnalytics extends BaseAnalytics {
    public static void logEvent(String category, String action) {
        AnalyticsTracker.trackEventCategory(context, category, action, "");
    }

    // Reports the interval between interstitial ads, bucketed by minutes
    public static void logInterstitialAdInterval(long interval) {
        // Integer division truncates, so 359,999 ms gives 5 minutes and 1,500,000 ms gives 25,
        // which falls in the 5~30mins bucket.
        int minutes = (int) (interval / 60000L);
        String value;
        // Up to five minutes each count is its own label (0mins to 5mins), so 5~30mins covers 6 to
        // 30. A negative interval also lands here, e.g. -60000 gives -1mins.
        if (minutes <= 5) {
            value = minutes + "mins";
        } else if (minutes <= 30) {
            value = "5~30mins";
        } else if (minutes <= 60) {
            value = "30mins~1hour";
        } else if (minutes <= 360) {
            value = "1~6hours";
        } else if (minutes <= 720) {
            value = "6~12hours";
        } else if (minutes <= 1440) {
            value = "12~24hours";
        } else {
            value = ">1day";
        }
        AnalyticsTracker.trackEventCategory(context, "ShowInterstialAdInterval", value, "");
    }

    public static void logSettingPromotedAd(String message) {
        AnalyticsTracker.trackEventCategory(context, "Setting", "ActionPromotedAd", createMessage(message));
    }

    public static void logMainPromotedAd(String message) {
        AnalyticsTracker.trackEventCategory(context, "MainActivity", "ActionPromotedAd", createMessage(message));
    }

    public static void logInAppAd(String message) {
        AnalyticsTracker.trackEventCategory(context, "InAppAd", "ActionInAppAd", createMessage(message));
    }
}
