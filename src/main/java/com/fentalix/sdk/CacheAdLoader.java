package com.fentalix.sdk;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.ads.ac;

import java.lang.ref.SoftReference;
import java.util.Calendar;
import java.util.List;

public class CacheAdLoader  {
    final SoftReference<Context> contextRef;
    private AdLoadCallback listener;
    private CacheAdLoader2 cache;
    String placementId;
    final String pidKey;
    private final int maxAds;

    private NetworkAdRequest adRequest;

    public void release() {
        if (cache != null) {
            cache.release();
        }
        if (adRequest != null) {
            adRequest.release();
            adRequest = null;
        }
        if (listener != null) {
            listener = null;
        }
        if (contextRef != null) {
            contextRef.clear();
        }
    }

    public CacheAdLoader(SoftReference<Context> contextRef, String placementId, int maxAds,
                         AdLoadCallback listener) {
        this.contextRef = contextRef;
        this.pidKey = placementId;
        this.maxAds = maxAds;
        this.listener = listener;
    }

    public void loadAsync(ConfigCallback configCallback) {
        try {
            if (configCallback != null && contextRef != null && contextRef.get() != null) {
                AsyncTask<Void, Void, Boolean> loadTask = new FanPidLoadTask(this,configCallback);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    loadTask.executeOnExecutor(ThreadPools.getThreadPoolExecutor());
                } else {
                    loadTask.execute();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Settings2 buildCacheConfig() {
        Context context = ADSDK.getContext();
        Settings2 cacheConfig = new Settings2();
        cacheConfig.setLabel(placementId);
        cacheConfig.setMode(maxAds);
        cacheConfig.setLevel(SpHelper.getInt2(context, "fan_show_time_min", 30));
        cacheConfig.setPriority(SpHelper.getInt2(context, "fan_cache_time", 60));
        cacheConfig.setTimeout(SpHelper.getInt2(context, "fan_error_freq", 30));
        return cacheConfig;
    }

    public void onClose() {

    }

    public void load() {
        try {
            if (TextUtils.isEmpty(placementId)) {
                listener.onError(ADError.NO_FILL);
                return;
            }
            if (maxAds <= 0) {
                listener.onError(ADError.NO_FILL);
                return;
            }
            if (isDailyLimitReached()) {
                Log.e("cache", "has max impl time");
                listener.onError(ADError.NO_FILL);
            } else {
                cache = new CacheAdLoader2(placementId, maxAds,
                    buildCacheConfig());
                List<ac> ads = cache.loadFromCache();
                if (ads != null && ads.size() >= maxAds) {
                    listener.onLoaded(AdConverter.convertAds(ads));
                } else {
                    adRequest = new NetworkAdRequest(contextRef, placementId, maxAds,
                        buildCacheConfig(), listener);
                    adRequest.loadAd();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(ADError.NO_FILL);
            }
        }
    }

    public String getPlacementPid() {
        return GlobalConfig.pidMap.get(pidKey);
    }

    private boolean isDailyLimitReached() {
        //获取每日请求次数
        Context context = ADSDK.getContext();
        int dailyLimits = SpHelper.getInt2(context,
            "fan_max_ads_daily", 10);
        int totalToday = SpHelper.getInt2(context,
            Calendar.getInstance().get(Calendar.DAY_OF_YEAR) + "_fan_total", 0);
        return totalToday > dailyLimits;
    }
}
