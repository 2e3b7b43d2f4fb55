package com.cc.promote.ads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views a native ad is bound into, supplied by the app. setAdType is told which network's ad
 * was bound (AD_TYPE_ADMOB or AD_TYPE_FACEBOOK).
 */
public abstract class NativeAdLayout {
    public static final byte AD_TYPE_ADMOB = 1;
    public static final byte AD_TYPE_FACEBOOK = 2;

    public abstract ImageView getCoverImage();

    public abstract ImageView getIconImage();

    public abstract TextView getTitleView();

    public abstract TextView getDescriptionView();

    public abstract TextView getActionButton();

    public abstract View getFacebookLayout();

    public abstract View getAdmobLayout();

    public abstract View getRootView();

    public abstract View getSponsoredView();

    public abstract boolean isCustomRendered(boolean appInstallAd);

    public abstract void setAdType(byte adType);
}
