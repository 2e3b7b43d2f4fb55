/*
 * A process-wide, lazily created map from ad unit id to the network that served it, with every
 * access synchronized on the single instance.
 */
package com.cc.promote.nativeads;

import com.cc.promote.AdController;

import java.util.HashMap;
import java.util.Map;

/**
 * Which network last filled each MoPub ad unit; a unit with no record is UNKNOW.
 */
public final class AdRecordManager {
    private static AdRecordManager sInstance;
    private final Map<String, AdController.AdPlatform> mPlatforms = new HashMap<>();

    public static synchronized AdRecordManager getInstance() {
        if (sInstance == null) {
            sInstance = new AdRecordManager();
        }
        return sInstance;
    }

    public synchronized AdController.AdPlatform getAdPlatform(String adUnitId) {
        AdController.AdPlatform platform = mPlatforms.get(adUnitId);
        // A null id and a unit that was never set both give UNKNOW; setting a unit again replaces
        // its earlier platform.
        return platform != null ? platform : AdController.AdPlatform.UNKNOW;
    }

    public synchronized void setAdPlatform(String adUnitId, AdController.AdPlatform platform) {
        mPlatforms.put(adUnitId, platform);
    }
}
