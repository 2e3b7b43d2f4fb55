package com.fentalix.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.lang.ref.SoftReference;
import java.util.List;

public class NativeAdLoader implements AdViewBinder {
    private final HotServerNativeAd nativeAd;
    SoftReference<ADListener> listenerRef;
    private final SoftReference<Context> contextRef;
    String placementId;
    private int maxCount;
    private AdStateController pendingLoader;
    private boolean loaded;

    public NativeAdLoader(Context context, String placementKey, int count) {
        contextRef = new SoftReference<>(context);
        placementId = placementKey;
        if (count > 0) {
            maxCount = count;
        } else {
            maxCount = 1;
        }
        nativeAd = new HotServerNativeAd(contextRef, placementKey);
    }

    @Override
    public void setListener(ADListener listener) {
        listenerRef = new SoftReference<>(listener);
        if (contextRef == null
            || contextRef.get() == null
            || TextUtils.isEmpty(placementId)
            || maxCount <= 0
            || listener == null) {
            SdkLog.error("load ad with invalid params");
            return;
        }
        startLoader(placementId, maxCount);
        nativeAd.setAdListener(listenerRef.get());
        pendingLoader.execute();
    }

    @Override
    public void registerViews(AD ad, List<View> clickableViews) {
        nativeAd.registerViewForInteraction(ad, clickableViews);
    }

    @Override
    public void registerView(AD ad, View clickableViews) {
        nativeAd.registerViewForInteraction(ad, clickableViews);
    }

    private void startLoader(String placementId, int maxCount) {
        pendingLoader = new AdLoadController(contextRef, placementId, maxCount, new NativeLoadCallback(this));
        this.placementId = placementId;
        this.maxCount = maxCount;
        loaded = false;
    }

    final void onLoadError(ADError errorCode) {
        SdkLog.error("load ad error:" + errorCode.getMessage());
        errorCode.printStackTrace();
        if (listenerRef != null && listenerRef.get() != null) {
            if (SdkUtils.needMainThread()) {
                if (ADSDK.mHandler != null) {
                    ADSDK.mHandler.post(new ErrorCallbackRunnable(this, errorCode));
                }
            } else {
                listenerRef.get().onError(errorCode, placementId);
            }
        }
    }

    final void onLoadSuccess(List<AD> mAdList) {
        SdkLog.formatMessage(
            "loadNet ad onNext,ad size=" + mAdList.size());
        if (listenerRef == null) {
            if (contextRef.get() == null) {
                SdkLog.error("Context  has release");
            }
            SdkLog.error("ad listener has release");
            return;
        }
        if (!loaded) {//避免加载慢导致重复回调
            loaded = true;
        } else {
            SdkLog.error("load ad has success,no need call listener anymore");
            return;
        }

        ADListener listener = listenerRef.get();
        if (listener == null || mAdList.isEmpty()) {
            return;
        }
        SdkLog.error("load ad success:size=" + mAdList.size());
        if (SdkUtils.needMainThread()) {
            if (ADSDK.mHandler != null) {
                ADSDK.mHandler.post(new LoadNotifier(this, listener, mAdList));
            }
        } else {
            listener.onLoaded(mAdList, placementId);
        }
    }

    @Override
    public void unregisterViews() {
        try {
            if (nativeAd != null) {
                nativeAd.hideDialog();
                nativeAd.onDestory();
            }
            contextRef.clear();
            if (listenerRef != null) {
                listenerRef.clear();
            }
            SdkLog.error("po destory,cancel task and release listener");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
