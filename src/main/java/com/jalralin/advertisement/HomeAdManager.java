package com.jalralin.advertisement;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.dialog.AnalyticsTracker;
import com.jalralin.dialog.CloudConfig;
import com.jalralin.instashot.app.AppSettings;
import com.cc.promote.AdPopup;
import com.cc.promote.ads.NativeAdConfig;
import com.cc.promote.ads.NativeAdLayout;
import com.cc.promote.effects.EffectAnimation;
import com.cc.promote.effects.RandomGenerator;
import com.cc.promote.utils.DensityUtils;

import java.util.List;

import cc.promote.mobvista.MobvistaManager;
import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * Shows either the Mobvista app wall or a promo card popup. Both paths finish the activity: the
 * wall right away, the card when it closes or fails.
 */
public final class HomeAdManager
{
    Activity activity;
    AdPopup promoView;
    List<EffectAnimation> effectList;
    private NativeAdConfig adConfig;
    private NativeAdLayout nativeAdAdapter;
    
    public HomeAdManager(final Activity activity) {
        this.effectList = null;
        this.activity = activity;
    }
    
    /**
     * A new choice is made only when the cloud weight differs from the saved one. Otherwise the
     * stored choice is reused, so it stays stable until the weight changes.
     */
    public final void showAd(final FrameLayout container) {
        final int appWallWeight = CloudConfig.getAppWallWeight(this.activity);
        // A missing value reads as -1, so on first run any other cloud weight triggers a new
        // choice.
        final int savedWeight = AppSettings.getPreferences(this.activity).getInt("AppWallWeight", -1);
        new RandomGenerator();
        // With no stored choice the default 0 leads to the card.
        final int savedFunnyAd = AppSettings.getPreferences(this.activity).getInt("FunnyAd", 0);
        // 1 shows the Mobvista app wall, anything else the promo card
        int funnyAd;
        if (appWallWeight != savedWeight) {
            // The new weight is saved at once so the next call takes the reuse branch.
            AppSettings.getPreferences(this.activity).edit().putInt("AppWallWeight", appWallWeight).apply();
            // Weights 1–99 are rolled against. 100 always picks the wall. 0, negatives and values
            // over 100 always pick the card.
            if (appWallWeight > 0 && appWallWeight < 100) {
                final int random = RandomGenerator.nextInt(100);
                Logger.log("HomeLightHouseAds", "Random " + random);
                if (random < appWallWeight) {
                    funnyAd = 1;
                }
                else {
                    funnyAd = 2;
                }
            }
            else if (appWallWeight == 100) {
                funnyAd = 1;
            }
            else {
                funnyAd = 2;
            }
            // The choice is stored alongside the weight that produced it.
            AppSettings.getPreferences(this.activity).edit().putInt("FunnyAd", funnyAd).apply();
        }
        else {
            funnyAd = savedFunnyAd;
        }
        if (funnyAd == 1) {
            Logger.log("HomeLightHouseAds", "Show mobvista wall");
            AnalyticsTracker.trackEventQuiet(this.activity, "HomeLightHouse", "MobvistaAppWall", "");
            MobvistaManager.showAppWall(this.activity);
            // The activity ends as soon as the wall is opened.
            this.activity.finish();
        }
        else {
            Logger.log("HomeLightHouseAds", "Show card");
            AnalyticsTracker.trackEventQuiet(this.activity, "HomeLightHouse", "Card", "");
            // The popup is built once and reused across calls until dismiss() destroys it.
            if (this.promoView == null) {
                this.promoView = new AdPopup(this.activity, new HomeAdProvider(this));
            }
            this.promoView.show(container);
            // Whether the card closes or fails, the activity is finished.
            this.promoView.setCallback(new HomeAdCloseListener(this));
        }
    }
    
    /**
     * Returns true only if a popup was destroyed. The next showAd() builds a fresh one.
     */
    public final boolean dismiss() {
        if (this.promoView != null) {
            this.promoView.destroy();
            this.promoView = null;
            return true;
        }
        return false;
    }
    
    /**
     * Built lazily and cached; HomeAdProvider hands this same instance to the popup.
     */
    public final NativeAdConfig getAdConfig() {
        if (this.adConfig == null) {
            this.adConfig = new HomeAdConfig(this);
        }
        return this.adConfig;
    }
    
    public final NativeAdLayout getAdAdapter() {
        if (this.nativeAdAdapter == null) {
            this.nativeAdAdapter = new NativeAdViewHolder(this.activity);
        }
        return this.nativeAdAdapter;
    }
    
    /**
     * Inflates the native ad layout, starting hidden (8 is View.GONE), and sizes its cover image
     * from the screen width.
     */
    final class NativeAdViewHolder extends NativeAdLayout
    {
        Context context = null;
        View coverView = null;
        View rootView = null;
        
        public NativeAdViewHolder(final Context context) {
            this.context = context;
            this.rootView = LayoutInflater.from(context).inflate(R.layout.native_ad_container_layout, null);
            this.rootView.setVisibility(8);
            this.coverView = this.rootView.findViewById(R.id.ad_cover_image);
            // The screen width less 16 dp. Below API 21 a further 12 dp is removed.
            final int width = DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 16.0f);
            int coverWidth;
            if (Build.VERSION.SDK_INT < 21) {
                coverWidth = width - DensityUtils.dpToPx(context, 12.0f);
            }
            else {
                coverWidth = width;
            }
            // The cover height keeps a 600:314 ratio. A 1080 px screen at density 3 gives 1032 px
            // width and 540 px height, or 996 and 521 below API 21.
            final int n = coverWidth * 314 / 600;
            final ViewGroup.LayoutParams layoutParams = this.coverView.getLayoutParams();
            layoutParams.height = n;
            this.coverView.setLayoutParams(layoutParams);
        }
        
        @Override
        public final ImageView getCoverImage() {
            return (ImageView)this.coverView;
        }
        
        @Override
        public final ImageView getIconImage() {
            // Only the cover view is cached. The other views are looked up on each call.
            return (ImageView)this.rootView.findViewById(R.id.ad_icon);
        }
        
        @Override
        public final TextView getTitleView() {
            return (TextView)this.rootView.findViewById(R.id.ad_title);
        }
        
        @Override
        public final TextView getDescriptionView() {
            return (TextView)this.rootView.findViewById(R.id.ad_desc);
        }
        
        @Override
        public final TextView getActionButton() {
            return (TextView)this.rootView.findViewById(R.id.ad_action_button);
        }
        
        @Override
        public final View getFacebookLayout() {
            return this.rootView.findViewById(R.id.fan_native_ad_layout);
        }
        
        @Override
        public final View getAdmobLayout() {
            return this.rootView.findViewById(R.id.admob_native_layout);
        }
        
        @Override
        public final View getRootView() {
            return this.rootView;
        }
        
        @Override
        public final View getSponsoredView() {
            return this.rootView.findViewById(R.id.ad_sponsed);
        }
        
        @Override
        public final boolean isCustomRendered(final boolean b) {
            return false;
        }
        
        @Override
        public final void setAdType(final byte b) {
        }
    }
}
