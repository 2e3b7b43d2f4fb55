/*
 * Decides whether ads should appear, from a stored preference flag and a purchase record, and
 * hands purchase-flow activity results to an IabHelper. One instance is created lazily and shared;
 * it keeps the application context so that the preference lookup works from any caller.
 * shouldShowAds reads the preference first and reaches the skuInventory purchase map only when
 * that flag is false or absent.
 */
package com.jalralin.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.instashot.app.AppSettings;

import java.util.LinkedList;

public final class BillingManager {
    private static BillingManager instance;
    private Handler handler = new Handler();
    private Context context;
    private LinkedList<BillingListener> listeners;
    private IabHelper helper;
    private BillingListener listener;
    private Inventory inventory = new Inventory();
    private Inventory skuInventory = new Inventory();
    IabHelper.OnIabSetupFinishedListener helperListener = new BillingHelperListener(this);

    public interface BillingListener {
    }

    private BillingManager(Context context2) {
        this.context = context2;
        this.listeners = new LinkedList<>();
    }

    public final void setListener(BillingListener billingListener) {
        this.listener = billingListener;
    }

    public static BillingManager getInstance(Context context2) {
        if (instance == null) {
            // Storing the application context keeps the long-lived singleton from holding the
            // activity that called it.
            instance = new BillingManager(context2.getApplicationContext());
        }
        return instance;
    }

    public final boolean shouldShowAds() {
        // A stored true returns false at once, with no inventory lookup.
        if (AppSettings.getPreferences(this.context).getBoolean("com.jalralin.instashot.remove.ads", false)) {
            return false;
        }
        Purchase purchase = this.skuInventory.purchases.get("com.jalralin.instashot.remove.ads");
        // Ads show when no purchase is recorded or its state is anything but 0; for example, a
        // purchase with state 1 leaves ads on.
        return purchase == null || purchase.purchaseState != 0;
    }

    public final boolean handleActivityResult(int i, int i2, Intent intent) {
        Logger.e("IABManager", "onActivityResult(" + i + "," + i2 + "," + intent);
        boolean z = true;
        // The result is true only when a helper exists and it reports the result as handled;
        // otherwise it is false.
        if (this.helper == null || !this.helper.handleActivityResult(i, i2, intent)) {
            z = false;
        } else {
            Logger.e("IABManager", "onActivityResult handled by IABUtil.");
        }
        return z;
    }
}
