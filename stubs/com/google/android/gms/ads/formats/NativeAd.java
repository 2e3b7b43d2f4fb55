package com.google.android.gms.ads.formats;

/**
 * Stand-in for the Google Mobile Ads native ad base type. The stand-in loader never delivers one.
 */
public abstract class NativeAd {
}
