/*
 * Process-wide singleton that keeps one MoPubView card banner, preloads it for the current
 * activity and places it into a caller's container once it has loaded. preloadBanner creates the
 * banner and starts loading it only when billing allows ads and an activity is available.
 * CardBannerAdListener then marks it loaded and calls showBanner again with the last container, so
 * a container passed before loading finished still receives the ad. showBanner picks one of two
 * inner layouts based on the platform the listener recorded. release detaches the banner and keeps
 * it for reuse if it has loaded.
 */
package com.jalralin.advertisement.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.jalralin.billing.BillingManager;
import com.jalralin.dialog.AnalyticsTracker;
import com.jalralin.dialog.AppUtils;
import com.jalralin.instashot.InstashotApplication;
import com.jalralin.instashot.app.AppContextHolder;
import com.cc.promote.AdController;
import com.cc.promote.utils.DensityUtils;
import com.crashlytics.android.Crashlytics;
import com.mopub.common.util.Views;
import com.mopub.mobileads.MoPubView;

import java.util.HashMap;
import java.util.Map;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class CardAdManager {
    /**
     * Created lazily under the class lock in getInstance and never cleared.
     */
    private static CardAdManager instance;

    FrameLayout container;
    private boolean adShown;

    /**
     * Reset to false by createBannerView and updated by the listener. Together with a non-null
     * banner it gates showBanner, and it decides whether release destroys the banner.
     */
    boolean bannerLoaded;
    private MoPubView banner;
    private boolean useTestAdUnit;
    /**
     * Platform recorded by CardBannerAdListener on load. MOPUB selects the padded layout; any
     * other value selects the unpadded one.
     */
    AdController.AdPlatform adPlatform = AdController.AdPlatform.UNKNOW;

    public static synchronized CardAdManager getInstance() {
        if (instance == null) {
            instance = new CardAdManager();
        }
        return instance;
    }

    private CardAdManager() {

    }

    public final void preloadBanner() {
        if (BillingManager.getInstance(InstashotApplication.getContext()).shouldShowAds()) {
            // Without a current activity no banner view can be built, so only an analytics event
            // is sent.
            if (AppContextHolder.currentActivity == null) {
                AnalyticsTracker.trackEvent(InstashotApplication.getContext(), "CardAdManager", "preload", "NoContext");
            } else {
                if (useTestAdUnit && banner != null) {
                    banner.destroy();
                    banner = null;
                }
                // An existing banner, whether loaded or still loading, is reused, so repeated
                // preloads do not start new requests.
                if (banner == null) {
                    useTestAdUnit = false;
                    String adUnit;
                    if (useTestAdUnit) {
                        adUnit = "";
                        banner = createBannerView(AppContextHolder.currentActivity, adUnit);
                    } else {
                        adUnit = "YOUR_CARD_AD_UNIT_ID"; // card Ad unit id
                        banner = createBannerView(AppContextHolder.currentActivity, adUnit);
                    }
                }
            }
        }
    }

    public final boolean showBanner(FrameLayout container) {
        // Stored even when nothing has loaded yet, so the load callback can show into it later.
        this.container = container;
        // The return value reports only whether a loaded banner existed, not whether a target
        // layout was found.
        boolean adLoaded = (banner != null) && bannerLoaded;
        if (adLoaded) {
            boolean success = false;
            // MOPUB ads go into the padded layout while the unpadded one is emptied and hidden;
            // other platforms do the reverse.
            if (adPlatform == AdController.AdPlatform.MOPUB) {
                if (this.container != null) {
                    RelativeLayout contentAdLayout = (RelativeLayout) this.container.findViewById(R.id.ad_layout_with_padding);
                    if (contentAdLayout != null) {

                        RelativeLayout appInstallAdLayout = (RelativeLayout) this.container.findViewById(R.id.ad_layout_without_padding);
                        if (appInstallAdLayout != null) {
                            appInstallAdLayout.setVisibility(View.GONE);
                            appInstallAdLayout.removeAllViews();
                        }
                        // A view can have only one parent and addView throws otherwise, so the
                        // banner is first detached from wherever it was last shown.
                        ViewGroup parent = (ViewGroup) banner.getParent();
                        if (parent != null) {
                            parent.removeView(banner);
                        }
                        contentAdLayout.removeAllViews();
                        contentAdLayout.addView(banner);

                        contentAdLayout.setVisibility(View.VISIBLE);
                        this.container.setVisibility(View.VISIBLE);
                        banner.setVisibility(View.VISIBLE);
                        success = true;
                    }
                }
            } else {
                if (this.container != null) {
                    RelativeLayout contentAdLayout = (RelativeLayout) this.container.findViewById(R.id.ad_layout_with_padding);
                    if (contentAdLayout != null) {
                        contentAdLayout.setVisibility(View.GONE);
                        contentAdLayout.removeAllViews();
                    }
                    RelativeLayout appInstallLayout = (RelativeLayout) this.container.findViewById(R.id.ad_layout_without_padding);
                    if (appInstallLayout != null) {
                        ViewGroup parent = (ViewGroup) banner.getParent();
                        if (parent != null) {
                            parent.removeView(banner);
                        }
                        appInstallLayout.removeAllViews();
                        appInstallLayout.addView(banner);

                        appInstallLayout.setVisibility(View.VISIBLE);
                        this.container.setVisibility(View.VISIBLE);
                        banner.setVisibility(View.VISIBLE);
                        success = true;
                    }

                }
            }
            // Autorefresh is re-enabled only when the banner was actually placed; release turns it
            // off.
            if (success) {
                banner.setAutorefreshEnabled(true);
            }
            // Marked shown whenever a loaded banner existed, even if no layout received it.
            markAdShown();
        }
        return adLoaded;
    }

    public final void markAdShown() {
        adShown = true;
    }

    /**
     * Detaches the banner; a loaded banner and bannerLoaded stay, so a later showBanner can place
     * it again, while a banner still loading is destroyed so the next preloadBanner starts anew.
     */
    public final void release() {
        container = null;
        Views.removeFromParent(banner);
        if (banner != null) {
            // Dropping the listener stops later load callbacks from changing this manager's state
            // or reshowing after release.
            banner.setBannerAdListener(null);
            banner.setAutorefreshEnabled(false);
            if (!bannerLoaded) {
                banner.destroy();
                banner = null;
            }
        }
    }

    /**
     * bannerLoaded is reset before loading, so a true left over from an earlier banner cannot let
     * showBanner place this one early. Any throwable, including one from constructing the view, is
     * logged and null is returned, leaving preloadBanner's banner null so the next call tries
     * again.
     */
    private MoPubView createBannerView(Context context, String adUnit) {
        MoPubView banner;
        try {
            banner = new MoPubView(context);
            bannerLoaded = false;
            banner.setAdUnitId(adUnit);
            Map<String, Object> keywords = new HashMap<>();
            int padding = AppUtils.dpToPx(context, 16.0F);
            int screenWidth = DensityUtils.getScreenWidth(context);
            // Card width is the screen width minus 16dp on each side, capped by max_card_ad_width.
            // For example, if 16dp is 48px on a 1080px screen, the result is 1080 - 96 = 984
            // unless the cap is smaller.
            int calculatedWidth = Math.min(screenWidth - padding * 2, context.getResources().getDimensionPixelSize(R.dimen.max_card_ad_width));
            // Height is 8/9 of the width with integer truncation: 984 * 8 / 9 = 874.
            int calculatedHeight = calculatedWidth * 8 / 9;
            keywords.put("adWidth", ViewGroup.LayoutParams.MATCH_PARENT);
            keywords.put("adHeight", ViewGroup.LayoutParams.WRAP_CONTENT);
            keywords.put("LayoutId", R.layout.native_card_ad_layout);
            keywords.put("adLoadCover", true);
            keywords.put("adMopubId", adUnit);
            keywords.put("expressWidth", calculatedWidth);
            keywords.put("expressHeight", calculatedHeight);
            keywords.put("adChoicePosition", 2);
            // The same computed width is handed to AdSizeListener, so the cover and the express
            // size agree on width.
            keywords.put("coverSizeListener", new AdSizeListener(this, calculatedWidth));
            banner.setLocalExtras(keywords);
            banner.setBannerAdListener(new CardBannerAdListener(this));
            // Loading is asynchronous; CardBannerAdListener receives the result.
            banner.loadAd();
        } catch (Throwable e) {
            Crashlytics.logException(e);
            return null;
        }
        return banner;
    }
}
