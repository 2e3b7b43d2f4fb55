package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads app-install ad view; it keeps the asset views it is given.
 */
public final class NativeAppInstallAdView extends NativeAdView {
    private View mHeadlineView;
    private View mBodyView;
    private View mCallToActionView;
    private View mIconView;

    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
        mHeadlineView = view;
    }

    public void setBodyView(View view) {
        mBodyView = view;
    }

    public void setCallToActionView(View view) {
        mCallToActionView = view;
    }

    public void setIconView(View view) {
        mIconView = view;
    }
}
