package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads (play-services-ads) ad listener. Every callback is empty; the
 * stand-in loaders only ever call onAdFailedToLoad (no fill).
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
