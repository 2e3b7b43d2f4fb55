/*
 * Setup-finished callback for IabHelper that holds the BillingManager which creates it.
 */
package com.jalralin.billing;

final class BillingHelperListener implements IabHelper.OnIabSetupFinishedListener {
    final BillingManager manager;

    BillingHelperListener(BillingManager billingManager) {
        this.manager = billingManager;
    }
}
