package com.fentalix.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * Loads a placement's Facebook ads through the Facebook cache loader once the config has named
 * the placement's Facebook id. FanLoadListener hears the outcome and sends it here (1 loaded,
 * 2 failed), and the listener hears it on the main thread.
 */
final class FanAdManager {
    final SoftReference<Context> contextRef;
    final String placementId;
    final int adCount;
    final ADListener listener;
    final Handler handler;
    final CacheAdLoader fbLoader;
    List<AD> loadedAds;
    int p0Status = -1;

    FanAdManager(SoftReference<Context> contextRef, String placementId, int adCount, ADListener listener) {
        this.contextRef = contextRef;
        this.placementId = placementId;
        this.adCount = adCount;
        this.listener = listener;
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    FanAdManager.this.listener.onLoaded(loadedAds, FanAdManager.this.placementId);
                } else if (msg.what == 2) {
                    FanAdManager.this.listener.onError((ADError) msg.obj, FanAdManager.this.placementId);
                }
            }
        };
        final FanLoadListener fanListener = new FanLoadListener(this);
        this.fbLoader = new CacheAdLoader(contextRef, placementId, adCount, new AdLoadCallback() {
            @Override
            public void onLoaded(List<AD> ads) {
                fanListener.onLoaded(ads, FanAdManager.this.placementId);
            }

            @Override
            public void onError(ADError error) {
                fanListener.onError(error, FanAdManager.this.placementId);
            }
        });
    }

    void load() {
        fbLoader.loadAsync(new ConfigCallback() {
            @Override
            public void onConfigLoaded(boolean hasPlacement) {
                fbLoader.load();
            }
        });
    }
}
