package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

/**
 * Stand-in for the Facebook Audience Network native ad. No network is reached: a load reports
 * NO_FILL to the ad listener on the main thread, so no ad with content ever exists. p(), j() and
 * A() are the library's own short names as the app calls them (their real names are not known):
 * the text getters answer null, A() does nothing.
 */
public class NativeAd implements Ad {
    private AdListener mAdListener;

    public NativeAd(Context context, String placementId) {
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mAdListener != null) {
                    mAdListener.onError(NativeAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public String p() {
        return null;
    }

    public String j() {
        return null;
    }

    public void A() {
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public void registerViewForInteraction(View view) {
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }
}
