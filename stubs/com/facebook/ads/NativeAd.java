package com.facebook.ads;

import android.view.View;

import java.util.List;

/**
 * Stand-in for the Facebook Audience Network native ad. No network is reached, so no ad with
 * content ever exists. p(), j() and A() are the library's own short names as the app calls them
 * (their real names are not known): the two text getters answer null, A() does nothing.
 */
public class NativeAd implements Ad {
    private AdListener mAdListener;

    public String p() {
        return null;
    }

    public String j() {
        return null;
    }

    public void A() {
    }

    public void registerViewForInteraction(View view) {
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }
}
