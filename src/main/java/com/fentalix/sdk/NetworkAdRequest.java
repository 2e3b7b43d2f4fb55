package com.fentalix.sdk;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.ac;

import java.lang.ref.SoftReference;
import java.util.Collections;

/**
 * Loads one Facebook native ad for a placement; a loaded ad goes into the cache and to the
 * callback, an error answers NO_FILL.
 */
final class NetworkAdRequest implements com.facebook.ads.AdListener {
    private final SoftReference<Context> contextRef;
    private final String placementId;
    private final Settings2 config;
    private AdLoadCallback callback;
    private ac ad;

    NetworkAdRequest(SoftReference<Context> contextRef, String placementId, int maxAds, Settings2 config, AdLoadCallback callback) {
        this.contextRef = contextRef;
        this.placementId = placementId;
        this.config = config;
        this.callback = callback;
    }

    void loadAd() {
        Context context = contextRef.get();
        if (context == null) {
            callback.onError(ADError.NO_FILL);
            return;
        }
        ad = new ac(context, placementId);
        ad.setAdListener(this);
        ad.loadAd();
    }

    void release() {
        callback = null;
        if (ad != null) {
            ad.setAdListener(null);
            ad = null;
        }
    }

    @Override
    public void onError(Ad ad, AdError error) {
        if (callback != null) {
            callback.onError(ADError.NO_FILL);
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (callback != null) {
            AdCacheManager.getInstance(config).addAd(placementId, (NativeAd) ad);
            callback.onLoaded(Collections.singletonList(AdConverter.convertAd((NativeAd) ad)));
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
