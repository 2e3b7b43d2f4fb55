package com.cc.promote;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cc.promote.listener.InterstitialListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * One AdMob interstitial for a placement. Every outcome reaches the listener later on the main
 * thread, never from inside load(); without an activity or a placement the load fails at once.
 */
public final class InterstitialAd {
    private com.google.android.gms.ads.InterstitialAd mAd;

    public void load(Activity activity, String placementId, final InterstitialListener listener) {
        if (activity == null || TextUtils.isEmpty(placementId)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailed();
                }
            });
            return;
        }
        mAd = new com.google.android.gms.ads.InterstitialAd(activity);
        mAd.setAdUnitId(placementId);
        mAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                listener.onAdFailed();
            }

            @Override
            public void onAdLeftApplication() {
                listener.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }
        });
        mAd.loadAd(new AdRequest.Builder().build());
    }

    public boolean isLoaded() {
        return mAd != null && mAd.isLoaded();
    }

    /**
     * Shows a loaded ad; false when there is none.
     */
    public boolean show(Context context) {
        if (!isLoaded()) {
            return false;
        }
        mAd.show();
        return true;
    }
}
