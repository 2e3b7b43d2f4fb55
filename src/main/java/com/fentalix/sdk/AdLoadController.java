package com.fentalix.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * Loads a placement's ads: first the ad server's (dropping expired cache rows and keeping the new
 * ads in the cache), and when it has none, Facebook's. Both answer through ForwardingAdListener,
 * whose messages (3 loaded, 4 failed) reach the callback on the main thread.
 */
final class AdLoadController implements AdStateController {
    private final SoftReference<Context> contextRef;
    private final String placementId;
    private final int maxCount;
    private final AdLoadCallback callback;
    final Handler handler;
    List<AD> emptyAds;
    int fanStatus = -1;
    ADListener listener;

    AdLoadController(SoftReference<Context> contextRef, String placementId, int maxCount, AdLoadCallback callback) {
        this.contextRef = contextRef;
        this.placementId = placementId;
        this.maxCount = maxCount;
        this.callback = callback;
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 3) {
                    AdLoadController.this.callback.onLoaded(emptyAds);
                } else if (msg.what == 4) {
                    AdLoadController.this.callback.onError(msg.obj instanceof ADError ? (ADError) msg.obj : ADError.NO_FILL);
                }
            }
        };
    }

    @Override
    public void execute() {
        final ADListener forward = new ForwardingAdListener(this);
        ThreadPools.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                Context context = contextRef.get();
                if (context == null) {
                    return;
                }
                AdDatabase database = AdDatabase.getInstance();
                database.deleteExpiredAds(context);
                database.deleteExpiredMt(context);
                try {
                    List<HotServerAdEntity> entities = (List<HotServerAdEntity>) new AdListFetcher(contextRef, placementId, maxCount).parseList(placementId);
                    database.insertAllAds(entities);
                    List<AD> ads = new AdListConverter().convertToAds(entities, maxCount);
                    if (!ads.isEmpty()) {
                        forward.onLoaded(ads, placementId);
                        return;
                    }
                } catch (ADError error) {
                    SdkLogger.error("server ads: " + error.getMessage());
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        new FanAdManager(contextRef, placementId, maxCount, forward).load();
                    }
                });
            }
        });
    }
}
