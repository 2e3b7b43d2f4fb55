package com.jalralin.advertisement;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.jalralin.baseutils.utils.BitmapUtils;
import com.jalralin.dialog.AppUtils;
import com.jalralin.instashot.InstashotApplication;

import java.util.ArrayList;
import java.util.Random;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * A process-wide list of promoted apps for which isPackageEnabled returned false. The list is
 * fixed when the instance is first built, so later installs or removals aren't seen.
 */
public final class CrossPromoManager
{
    /**
     * Built with the application context, so no activity is held by the static instance.
     */
    private static CrossPromoManager instance;
    private Context context;
    private int currentIndex;
    private final ArrayList<PromoAd> ads;
    
    private CrossPromoManager(final Context context) {
        this.currentIndex = 0;
        this.ads = new ArrayList<PromoAd>();
        this.context = context;
        if (!AppUtils.isPackageEnabled(context, "com.popularapp.videodownloaderforinstagram")) {
            this.ads.add(new PromoAd(R.drawable.icon_instaget, R.drawable.in_app_ad_mask, R.string.in_app_ad_title, R.string.in_app_ad_des, "com.popularapp.videodownloaderforinstagram"));
        }
        if (!AppUtils.isPackageEnabled(context, "inshot.photoeditor.selfiecamera")) {
            this.ads.add(new PromoAd(R.drawable.icon_selfiead_small, R.drawable.icon_selfie_cover, R.string.selfie_ad_title, R.string.selfie_ad_desc, "inshot.photoeditor.selfiecamera"));
        }
        // Starts at index 0 or 1, clamped to the last ad. With one ad it is 0; with none it is -1
        // and every getter returns its empty default.
        this.currentIndex = Math.min(new Random(System.currentTimeMillis()).nextInt(2), this.ads.size() - 1);
    }
    
    public static CrossPromoManager getInstance() {
        if (CrossPromoManager.instance == null) {
            CrossPromoManager.instance = new CrossPromoManager(InstashotApplication.getAppContext());
        }
        return CrossPromoManager.instance;
    }
    
    /**
     * Callers should check this before showing a promo; with no ads the getters return "" or null.
     */
    public final boolean hasAds() {
        return this.ads.size() > 0;
    }
    
    public final String getTitle() {
        final PromoAd adAt = this.getAdAt(this.currentIndex);
        if (adAt != null) {
            return adAt.getTitle();
        }
        return "";
    }
    
    public final String getDescription() {
        final PromoAd adAt = this.getAdAt(this.currentIndex);
        if (adAt != null) {
            return adAt.getDescription();
        }
        return "";
    }
    
    public final String getButtonText() {
        final PromoAd adAt = this.getAdAt(this.currentIndex);
        if (adAt != null) {
            return adAt.getButtonText();
        }
        return "";
    }
    
    public final Bitmap getCoverBitmap() {
        final PromoAd adAt = this.getAdAt(this.currentIndex);
        if (adAt != null) {
            return adAt.getCoverBitmap();
        }
        return null;
    }
    
    public final String getPackageName() {
        final PromoAd adAt = this.getAdAt(this.currentIndex);
        if (adAt != null) {
            return adAt.getPackageName();
        }
        return "";
    }
    
    /**
     * Cycles to the next ad and wraps from the last back to 0. With no ads the index becomes 0,
     * still out of range. Always returns true.
     */
    public final boolean nextAd() {
        if (this.currentIndex == this.ads.size() - 1) {
            this.currentIndex = 0;
        }
        else {
            this.currentIndex = Math.min(this.currentIndex + 1, this.ads.size() - 1);
        }
        return true;
    }
    
    /**
     * Any index outside the list yields null, which the getters turn into "" or null.
     */
    private PromoAd getAdAt(final int n) {
        if (n < 0 || n >= this.ads.size()) {
            return null;
        }
        return this.ads.get(n);
    }
    
    /**
     * A promoted app described by resource ids and its package name. Strings are resolved from the
     * app context on each call rather than stored.
     */
    public static final class PromoAd
    {
        private Bitmap coverBitmap;
        private String packageName;
        private int iconRes;
        private int titleRes;
        private int coverRes;
        private int descRes;
        private int buttonRes;
        
        public PromoAd(final int iconRes, final int coverRes, final int titleRes, final int descRes, final String packageName) {
            this.iconRes = iconRes;
            this.coverRes = coverRes;
            this.titleRes = titleRes;
            this.descRes = descRes;
            // Every promo uses the same button label.
            this.buttonRes = R.string.try_it_now;
            this.packageName = packageName;
        }
        
        public final String getTitle() {
            return InstashotApplication.getAppContext().getResources().getString(this.titleRes);
        }
        
        public final String getButtonText() {
            return InstashotApplication.getAppContext().getResources().getString(this.buttonRes);
        }
        
        public final String getDescription() {
            return InstashotApplication.getAppContext().getResources().getString(this.descRes);
        }
        
        public final Bitmap getCoverBitmap() {
            // The cover is decoded on first use and cached. It is decoded again whenever
            // BitmapUtils.isValid rejects the cached bitmap.
            if (!BitmapUtils.isValid(this.coverBitmap)) {
                final Context context = InstashotApplication.getAppContext();
                final Resources resources = context.getResources();
                final int coverRes = this.coverRes;
                final int dpToPx = AppUtils.dpToPx(context, 119.3f);
                final int dpToPx2 = AppUtils.dpToPx(context, 119.3f);
                this.coverBitmap = BitmapUtils.decodeResource(resources, coverRes, dpToPx, AppUtils.dpToPx(context, 260.0f) * dpToPx2);
            }
            return this.coverBitmap;
        }
        
        public final String getPackageName() {
            return this.packageName;
        }
    }
}
