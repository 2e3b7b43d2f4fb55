/*
 * Shows the rate dialog through a RateUsManager built with the analytics tracking id, with
 * RateUsCallback receiving the user's choice.
 */
package com.jalralin.dialog;

import com.jalralin.instashot.BaseActivity;
import com.rateus.lib.RateUsManager;

public final class RateUsHelper {
    public static void showRateDialog(BaseActivity baseActivity) {
        new RateUsManager(AnalyticsTracker.getTrackingId()).showRateDialog(baseActivity, new RateUsCallback(baseActivity));
    }
}
