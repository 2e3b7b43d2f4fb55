package com.fentalix.sdk;

class ClickStateUpdater implements ClickResultListener {
    final HotServerNativeAd nativeAd;
    final HotServerAdEntity entity;
    final
    AD ad;

    ClickStateUpdater(HotServerNativeAd nativeAd, HotServerAdEntity entity, AD ad) {
        this.nativeAd = nativeAd;
        this.entity = entity;
        this.ad = ad;
    }

    @Override
    public void onAdReceived(HotServerAdEntity ad1) {
        if (entity.isSuccess()) {
            entity.click_state = 3;
        } else {
            entity.click_state = 2;
        }
        nativeAd.onAdShown(ad, entity);
    }

    @Override
    public void onNoAd() {
        entity.click_state = 2;
        nativeAd.onAdShown(ad, entity);
    }
}
