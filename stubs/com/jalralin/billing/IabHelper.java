package com.jalralin.billing;

import android.content.Intent;

/**
 * Stand-in for the in-app billing helper of the Play store (the store's IabHelper, kept in the
 * app's billing package). No store is reached: nothing is ever bought, so BillingManager answers
 * unpaid and every check that gates ads stays in force.
 */
public class IabHelper {

    /**
     * Setup callback; the app's listener declares no methods, and setup never runs here.
     */
    public interface OnIabSetupFinishedListener {
    }

    /**
     * No purchase flow is ever started, so no activity result belongs to the helper.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Describes a billing response code for IabResult's message.
     */
    public static String getResponseDesc(int code) {
        return code == 0 ? "OK" : "Billing response " + code;
    }
}
