/*
 * Checks under Robolectric that AdmobExpressNativeBanner reports a configuration error to MoPub
 * when the server extras carry no AdMob unit id, using a listener that records every failure code
 * it receives.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdmobExpressNativeBannerTest {

    /**
     * Records each failure code in arrival order and ignores every other callback, so the test can
     * compare the full list of failures with one expected code.
     */
    private static final class MediationListener implements CustomEventBanner.CustomEventBannerListener {
        final List<MoPubErrorCode> failures = new ArrayList<>();

        @Override
        public void onBannerLoaded(View bannerView) {
        }

        @Override
        public void onBannerFailed(MoPubErrorCode errorCode) {
            failures.add(errorCode);
        }

        @Override
        public void onBannerClicked() {
        }

        @Override
        public void onBannerExpanded() {
        }

        @Override
        public void onBannerCollapsed() {
        }

        @Override
        public void onLeaveApplication() {
        }
    }

    @Test
    public void tellsMoPubOfAMissingUnit() {
        Context context = RuntimeEnvironment.getApplication();
        AdmobExpressNativeBanner banner = new AdmobExpressNativeBanner();
        MediationListener listener = new MediationListener();

        // No AdMob unit id from the server: a configuration error, at once.
        banner.loadBanner(context, listener, new HashMap<String, Object>(), new HashMap<String, String>());
        // Comparing the whole list requires exactly one failure report, with no other code
        // alongside it.
        assertEquals(Arrays.asList(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR), listener.failures);
    }
}
