package com.cc.promote.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

/**
 * What a native ad slot asks for: its ids per network, which networks it may use, and its size.
 */
public interface NativeAdConfig {
    String getPlacementId();

    String getAppId();

    String getAppKey();

    AdSize getAdSize();

    boolean isAdmobEnabled();

    boolean isFacebookEnabled();

    boolean isPreloadEnabled();

    String getAdUnitId(Context context);

    boolean isTestMode();

    AdRequest.Builder getAdRequestBuilder();
}
