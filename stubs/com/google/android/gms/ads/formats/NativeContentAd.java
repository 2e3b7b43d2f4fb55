package com.google.android.gms.ads.formats;

/**
 * Stand-in for the Google Mobile Ads content native ad. The stand-in loader never delivers one.
 */
public abstract class NativeContentAd extends NativeAd {

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
