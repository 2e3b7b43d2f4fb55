/*
 * Billing listener that keeps a BaseActivity reference and overrides no callbacks.
 */
package com.jalralin.instashot;

import com.jalralin.billing.BillingManager;

final class BaseActivityListener implements BillingManager.BillingListener {
    final BaseActivity activity;

    BaseActivityListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }
}
