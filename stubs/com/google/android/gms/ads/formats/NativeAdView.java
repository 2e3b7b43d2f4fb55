package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads native ad view: a plain frame that holds the ad it shows.
 */
public class NativeAdView extends FrameLayout {
    private NativeAd mNativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setNativeAd(NativeAd ad) {
        mNativeAd = ad;
    }
}
