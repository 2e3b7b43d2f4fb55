/*
 * Reacts to the exit-promotion dialog: a promoted-app click logs an ad event keyed by package
 * name, and the exit button logs, closes the exit dialog if present and exits the app.
 */
package com.jalralin.instashot;

import com.jalralin.instashot.ga.AdAnalytics;
import com.cc.promote.ExitPromotion;

final class PromoteCallback implements ExitPromotion.ExitListener {
    final MainActivity activity;

    PromoteCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPromoteAppClick(String packageName) {
        AdAnalytics.logMainPromotedAd("ClickGooglePlayExit_" + packageName);
    }

    @Override
    public final void onExitClick() {
        AdAnalytics.logMainPromotedAd("ClickExit");
        // Any exception thrown while closing or exiting is printed and not rethrown, so this
        // callback does not throw.
        try {
            if (this.activity.mExitDialog != null) {
                this.activity.mExitDialog.dismiss();
            }
            this.activity.exitApp(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
