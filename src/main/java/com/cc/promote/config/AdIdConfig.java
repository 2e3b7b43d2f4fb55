package com.cc.promote.config;

import android.content.Context;

/**
 * Ad unit ids handed out by the promotion server, by name: parts of its stored config
 * (RemoteConfig).
 */
public final class AdIdConfig {

    public static String getAdId(Context context, String key) {
        return RemoteConfig.getPart(context, key);
    }
}
