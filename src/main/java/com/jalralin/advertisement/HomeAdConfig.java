package com.jalralin.advertisement;

import android.content.Context;

import com.jalralin.dialog.CloudConfig;
import com.jalralin.instashot.InstashotApplication;
import com.jalralin.instashot.app.AppSettings;
import com.cc.promote.ads.NativeAdConfig;
import com.cc.promote.config.AdIdConfig;
import com.cc.promote.utils.DensityUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

final class HomeAdConfig implements NativeAdConfig
{
    final HomeAdManager homeAdManager;
    
    HomeAdConfig(final HomeAdManager homeAdManager) {
        this.homeAdManager = homeAdManager;
    }
    
    @Override
    public final String getPlacementId() {
        return "";
    }
    
    @Override
    public final String getAppId() {
        return "";
    }
    
    @Override
    public final String getAppKey() {
        return "";
    }
    
    @Override
    public final AdSize getAdSize() {
        // The width in dp is the screen width less 16. The height is 8/9 of it, at least 250. A
        // 360 dp screen gives 344 × 305; at 281 dp or less the floor applies.
        final int width = DensityUtils.pxToDp(this.homeAdManager.activity, DensityUtils.getScreenWidth(this.homeAdManager.activity)) - 16;
        int height = width * 8 / 9;
        if (height < 250) {
            height = 250;
        }
        return new AdSize(width, height);
    }
    
    @Override
    public final boolean isAdmobEnabled() {
        return true;
    }
    
    @Override
    public final boolean isFacebookEnabled() {
        final Context context = InstashotApplication.getAppContext();
        // Facebook ads need both the cloud flag and a stored "hasFacebook" of true. A missing
        // preference counts as false.
        return CloudConfig.isFbAdEnabled(context) && AppSettings.getPreferences(context).getBoolean("hasFacebook", false);
    }
    
    @Override
    public final boolean isPreloadEnabled() {
        return true;
    }
    
    @Override
    public final String getAdUnitId(final Context context) {
        // The unit id is resolved through AdIdConfig under the key "AD_R_N_HOME".
        return AdIdConfig.getAdId(context, "AD_R_N_HOME");
    }
    
    @Override
    public final boolean isTestMode() {
        return false;
    }
    
    @Override
    public final AdRequest.Builder getAdRequestBuilder() {
        final AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("YOUR_TEST_DEVICE_ID");
        return builder;
    }
}
