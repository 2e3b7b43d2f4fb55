package com.google.android.gms.ads.formats;

/**
 * Stand-in for the Google Mobile Ads app-install native ad. The stand-in loader never delivers one.
 */
public abstract class NativeAppInstallAd extends NativeAd {

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
