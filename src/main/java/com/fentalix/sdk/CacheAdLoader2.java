package com.fentalix.sdk;

import com.facebook.ads.NativeAd;
import com.facebook.ads.ac;

import java.util.ArrayList;
import java.util.List;

/**
 * The Facebook ads of a placement that are still in the cache, at most maxAds.
 */
final class CacheAdLoader2 {
    private final String placementId;
    private final int maxAds;
    private Settings2 config;

    CacheAdLoader2(String placementId, int maxAds, Settings2 config) {
        this.placementId = placementId;
        this.maxAds = maxAds;
        this.config = config;
    }

    List<ac> loadFromCache() {
        List<ac> ads = new ArrayList<>();
        if (config == null) {
            return ads;
        }
        for (NativeAd ad : AdCacheManager.getInstance(config).getCache(placementId)) {
            if (ad instanceof ac && ads.size() < maxAds) {
                ads.add((ac) ad);
            }
        }
        return ads;
    }

    void release() {
        config = null;
    }
}
