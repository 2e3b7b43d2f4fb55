package com.jalralin.billing;

import static com.jalralin.instashot.EditorTestSupport.reset;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.jalralin.instashot.app.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    @Before
    public void forgetEarlierContext() throws Exception {
        // The singleton keeps the first context it saw, which an earlier test may have given.
        reset("com.jalralin.billing.BillingManager", "instance");
    }

    @Test
    public void unpaidKeepsAdsUntilRemoveAdsIsSet() {
        Context context = RuntimeEnvironment.getApplication();
        BillingManager billing = BillingManager.getInstance(context);
        // No store is reached: nothing is bought, so ads stay on and billing claims no result.
        assertTrue(billing.shouldShowAds());
        assertFalse(billing.handleActivityResult(10001, -1, new Intent()));

        AppSettings.getPreferences(context).edit().putBoolean("com.jalralin.instashot.remove.ads", true).commit();
        assertFalse(billing.shouldShowAds());
    }
}
