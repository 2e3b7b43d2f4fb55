/*
 * MoPub banner callbacks for CardAdManager. On load, it looks up through AdRecordManager which
 * platform served the ad and records unlisted platforms as MOPUB. It then stores that platform on
 * the manager, marks the banner loaded and reshows it into the manager's last container. Finally
 * it resets the record to UNKNOW, so the next load does not inherit this platform. A failed load
 * only clears bannerLoaded; click, expand and collapse do nothing.
 */
package com.jalralin.advertisement.card;

import com.cc.promote.AdController;
import com.cc.promote.nativeads.AdRecordManager;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

final class CardBannerAdListener implements MoPubView.BannerAdListener {
    final CardAdManager manager;

    CardBannerAdListener(CardAdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onBannerLoaded(MoPubView banner) {
        AdController.AdPlatform adPlatform = AdRecordManager.getInstance().getAdPlatform(banner.getAdUnitId());
        // Native platforms keep their record, anything else is treated as MoPub
        if (adPlatform == AdController.AdPlatform.ADMOB || adPlatform == AdController.AdPlatform.FAN || adPlatform == AdController.AdPlatform.ADMOB_NATIVE || adPlatform == AdController.AdPlatform.FAN_NATIVE || adPlatform == AdController.AdPlatform.ALTAMOB || adPlatform == AdController.AdPlatform.MOBVISTA_NATIVE)
            ;
        else {
            AdRecordManager.getInstance().setAdPlatform(banner.getAdUnitId(), AdController.AdPlatform.MOPUB);
        }
        // Read back after the possible write, so the manager gets the record's final value.
        manager.adPlatform = AdRecordManager.getInstance().getAdPlatform(banner.getAdUnitId());
        manager.bannerLoaded = true;
        // If no container was stored yet, showBanner(null) finds no layout and only marks the ad
        // shown.
        manager.showBanner(manager.container);
        AdRecordManager.getInstance().setAdPlatform(banner.getAdUnitId(), AdController.AdPlatform.UNKNOW);

    }

    @Override
    public final void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
        manager.bannerLoaded = false;
    }

    @Override
    public final void onBannerClicked(MoPubView banner) {
    }

    @Override
    public final void onBannerExpanded(MoPubView banner) {
    }

    @Override
    public final void onBannerCollapsed(MoPubView banner) {
    }
}
