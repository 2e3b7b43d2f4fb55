package com.google.android.gms.ads.formats;

import android.net.Uri;

/**
 * Stand-in for the Google Mobile Ads native ad base type. The stand-in loader never delivers one.
 */
public abstract class NativeAd {

    /**
     * An image asset of a native ad (its address, as the ad was asked to return addresses).
     */
    public abstract static class Image {
        public abstract Uri getUri();
    }
}
