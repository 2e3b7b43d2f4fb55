package com.cc.promote.k;

import android.app.Activity;
import android.content.Context;

import com.cc.promote.InterstitialAd;
import com.cc.promote.listener.InterstitialListener;

/**
 * When the splash screen shows an interstitial: the splash is on, an ad is shown when one has
 * loaded, and loading gets SPLASH_DELAY before the next screen starts.
 */
public final class AdPolicy {
    private static final long SPLASH_DELAY = 3000L;
    private static AdPolicy sInstance;
    private InterstitialAd mSplashAd;

    public static synchronized AdPolicy getInstance() {
        if (sInstance == null) {
            sInstance = new AdPolicy();
        }
        return sInstance;
    }

    public boolean isSplashEnabled(Context context) {
        return true;
    }

    public boolean canShowAd(Context context) {
        return context instanceof Activity;
    }

    public boolean hasAd(Context context) {
        return mSplashAd != null && mSplashAd.isLoaded();
    }

    /**
     * Starts one load; a failed load is dropped so the next splash tries again.
     */
    public void loadAd(Context context, String placement) {
        final InterstitialAd ad = new InterstitialAd();
        mSplashAd = ad;
        ad.load(context instanceof Activity ? (Activity) context : null, placement, new InterstitialListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailed() {
                if (mSplashAd == ad) {
                    mSplashAd = null;
                }
            }
        });
    }

    public long getSplashDelay(Context context) {
        return SPLASH_DELAY;
    }
}
