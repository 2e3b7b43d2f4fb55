package com.rateus.lib;

import android.app.Activity;

/**
 * Stand-in for the rate-us library's prompt. It shows no dialog and answers as a prompt the user
 * dismissed: the callback's onCancel.
 */
public class RateUsManager {

    public RateUsManager(String trackingId) {
    }

    public void showRateDialog(Activity activity, RateUsDialog.Callback callback) {
        if (callback != null) {
            callback.onCancel();
        }
    }
}
