/*
 * Static cache of interstitial ads per placement, gated by billing. preloadAd creates at most one
 * ad per placement, and skips after-save placements whose save interval InterstitialConfig says is
 * not yet reached. showAd maps unlock and watermark requests onto the after-save entries, shows a
 * loaded ad and removes it from the cache. For those mapped requests it also starts loading a
 * replacement at once. InterstitialAdListener shares the cache and the pending callback: it drops
 * failed ads and runs the callback when an ad closes.
 */
package com.jalralin.advertisement.interstitial;

import android.app.Activity;
import android.content.Context;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.billing.BillingManager;
import com.jalralin.instashot.InstashotApplication;
import com.jalralin.instashot.app.AppContextHolder;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.ga.AdAnalytics;
import com.cc.promote.InterstitialAd;

import java.util.HashMap;

public final class InterstitialAdManager {

    /**
     * Created on the first preloadAd; while null, showAd logs AdNotIntialized and returns false. A
     * key holding an ad that has not loaded yet blocks new preloads for that placement until a
     * failure or a show removes it.
     */
    static HashMap<AdType, InterstitialAd> adCache;
    /**
     * Run and cleared by InterstitialAdListener.onAdClosed.
     */
    static Runnable pendingCallback;

    public static void preloadAd(Context context, AdType adType) {
        if (BillingManager.getInstance(InstashotApplication.getContext()).shouldShowAds()) {
            if (adCache == null) {

                // Capacity matches the number of placements, since each placement holds at most
                // one entry.
                adCache = new HashMap<>(AdType.values().length);
            }
            if (adType == AdType.AD_TYPE_PHOTO_AFTER_SAVE) {
                if (!InterstitialConfig.isPhotoIntervalReached(context)) {
                    Logger.e("InterstitialAdManager", "Does not need to load ad for AD_TYPE_PHOTO_AFTER_SAVE");
                    return;
                }
            } else if (adType == AdType.AD_TYPE_VIDEO_AFTER_SAVE) {
                if (!InterstitialConfig.isVideoIntervalReached(context)) {
                    Logger.e("InterstitialAdManager", "Does not need to load ad for AD_TYPE_VIDEO_AFTER_SAVE");
                    return;
                }
            }
            // A current activity is required because createAd loads against it. An existing entry,
            // loaded or not, is kept.
            if (AppContextHolder.currentActivity != null && !adCache.containsKey(adType)) {
                adCache.put(adType, createAd(adType));
            }
        }
    }

    public static boolean showAd(AdType adType) {
        if (BillingManager.getInstance(InstashotApplication.getContext()).shouldShowAds()) {
            Context context = InstashotApplication.getContext();
            AdAnalytics.logEvent(adType.name(), "AdShow");
            if (adCache == null) {
                AdAnalytics.logEvent(adType.name(), "AdNotIntialized");
            } else {
                boolean updateAfterShow = false;
                // Photo unlock maps to photo after-save; video unlock and remove-watermark map to
                // video after-save. For example, showAd(AD_TYPE_REMOVE_WATERMARK) shows the
                // AD_TYPE_VIDEO_AFTER_SAVE entry and then loads a new one for it. The two
                // after-save types pass through unchanged with updateAfterShow false.
                switch (adType) {
                    case AD_TYPE_PHOTO_UNLOCK_STICKERS:
                        adType = AdType.AD_TYPE_PHOTO_AFTER_SAVE;
                        updateAfterShow = true;
                        break;
                    case AD_TYPE_VIDEO_UNLOCK_STICKERS:
                    case AD_TYPE_REMOVE_WATERMARK:
                        adType = AdType.AD_TYPE_VIDEO_AFTER_SAVE;
                        updateAfterShow = true;
                        break;
                }
                if (adCache.containsKey(adType)) {
                    InterstitialAd tInterstitial = adCache.get(adType);
                    if (tInterstitial != null && tInterstitial.isLoaded()) {
                        pendingCallback = null;
                        if (!tInterstitial.show(context) && pendingCallback != null) {
                            pendingCallback.run();
                            pendingCallback = null;
                        }
                        // Removed whether or not show succeeded, so a shown ad is never reused.
                        // Plain after-save placements wait for the next preloadAd; mapped requests
                        // reload at once.
                        adCache.remove(adType);
                        if (updateAfterShow) {
                            adCache.put(adType, createAd(adType));
                        }
                        // Logs the gap since the previous interstitial, then stores the current
                        // time as the new last time.
                        long lastTime = AppSettings.getLastInterstitialTime(context);
                        AdAnalytics.logInterstitialAdInterval(System.currentTimeMillis() - lastTime);
                        AppSettings.setLastInterstitialTime(context, System.currentTimeMillis());
                        return true;
                    }
                }
                // Logged under the mapped name, e.g. AD_TYPE_VIDEO_AFTER_SAVE for a watermark
                // request.
                AdAnalytics.logEvent(adType.name(), "NoAdAvailable");
            }
        }
        return false;
    }

    /**
     * Loading starts immediately against the current activity, which may be null. The ad becomes
     * ready later, and showAd checks that with isLoaded.
     */
    private static InterstitialAd createAd(AdType adType) {
        InterstitialAd tInterstitial = new InterstitialAd();
        Activity activity = AppContextHolder.currentActivity;
        String placementId;
        switch (adType) {
            case AD_TYPE_PHOTO_AFTER_SAVE:
                placementId = "";
                break;
            case AD_TYPE_VIDEO_AFTER_SAVE:
                placementId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
                break;
            case AD_TYPE_PHOTO_UNLOCK_STICKERS:
            case AD_TYPE_VIDEO_UNLOCK_STICKERS:
                placementId = "";
                break;
            default:
                placementId = "";
                break;
        }
        tInterstitial.load(activity, placementId, new InterstitialAdListener(adType));
        return tInterstitial;
    }
}
