/*
 * Supplies the card's ad settings to the promote manager: both networks and preloading are turned
 * off, test mode is on, and the three id getters return null. The size comes from the screen
 * width. getAdSize reads the owner's appContext, so it requires AdCardManager.loadCard to have set
 * it.
 */
package com.jalralin.advertisement.card;

import android.content.Context;

import com.cc.promote.ads.NativeAdConfig;
import com.cc.promote.config.AdIdConfig;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

final class CardAdListener implements NativeAdConfig {
    final AdCardManager owner;

    CardAdListener(AdCardManager owner) {
        this.owner = owner;
    }

    @Override
    public final String getPlacementId() {
        return null;
    }

    @Override
    public final String getAppId() {
        return null;
    }

    @Override
    public final String getAppKey() {
        return null;
    }

    @Override
    public final AdSize getAdSize() {
        // Screen width in dp minus 36; height is 8/9 of that, at least 250
        int width = (int)((float)this.owner.appContext.getResources().getDisplayMetrics().widthPixels / this.owner.appContext.getResources().getDisplayMetrics().density - 36.0F);
        int height;
        // Integer division truncates. For example, 1080 px at density 3 gives 324 dp wide and 288
        // high; any width of 281 or less gets 250.
        if ((height = width * 8 / 9) < 250) {
            height = 250;
        }

        return new AdSize(width, height);
    }

    @Override
    public final boolean isAdmobEnabled() {
        return false;
    }

    @Override
    public final boolean isFacebookEnabled() {
        return false;
    }

    @Override
    public final boolean isPreloadEnabled() {
        return false;
    }

    @Override
    public final String getAdUnitId(Context context) {
        return AdIdConfig.getAdId(context, "");
    }

    @Override
    public final boolean isTestMode() {
        return true;
    }

    @Override
    public final AdRequest.Builder getAdRequestBuilder() {
        return new AdRequest.Builder();
    }
}
