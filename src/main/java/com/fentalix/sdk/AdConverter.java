package com.fentalix.sdk;

import com.facebook.ads.NativeAd;
import com.facebook.ads.ac;

import java.util.ArrayList;
import java.util.List;

/**
 * Facebook native ads as the app's AD: the ad's id (p()) is the AD's tid, by which FanNativeAd
 * finds it again.
 */
final class AdConverter {

    static AD convertAd(NativeAd nativeAd) {
        AD ad = new AD();
        ad.setTid(nativeAd.p());
        ad.setTitle(nativeAd.getAdTitle());
        ad.setDesc(nativeAd.getAdBody());
        ad.setAdType(AD.TYPE_FAN);
        return ad;
    }

    static List<AD> convertAds(List<ac> nativeAds) {
        List<AD> ads = new ArrayList<>();
        for (ac nativeAd : nativeAds) {
            ads.add(convertAd(nativeAd));
        }
        return ads;
    }
}
