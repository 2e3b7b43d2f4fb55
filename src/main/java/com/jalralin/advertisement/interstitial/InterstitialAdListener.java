/*
 * Per-placement callbacks from the promote library's InterstitialAd; each event is logged under
 * the placement's name. Closing an ad runs InterstitialAdManager's pending callback once. A
 * failure removes the placement from the shared cache, so the next preloadAd creates a fresh ad.
 */
package com.jalralin.advertisement.interstitial;

import com.jalralin.instashot.ga.AdAnalytics;
import com.cc.promote.listener.InterstitialListener;

final class InterstitialAdListener implements InterstitialListener {
    final AdType adType;

    InterstitialAdListener(AdType adType) {
        this.adType = adType;
    }

    @Override
    public final void onAdLoaded() {
        AdAnalytics.logEvent(adType.name(), "AdLoad");
    }

    @Override
    public final void onAdClicked() {
        AdAnalytics.logEvent(adType.name(), "AdClicked");
    }

    @Override
    public final void onAdClosed() {
        AdAnalytics.logEvent(adType.name(), "AdClosed");
        if (InterstitialAdManager.pendingCallback != null) {
            InterstitialAdManager.pendingCallback.run();
            // Cleared after running, so a second close event cannot run the same callback again.
            InterstitialAdManager.pendingCallback = null;
        }
    }

    @Override
    public final void onAdFailed() {
        AdAnalytics.logEvent(adType.name(), "AdFailed");
        if (InterstitialAdManager.adCache != null) {
            InterstitialAdManager.adCache.remove(adType);
        }
    }
}
