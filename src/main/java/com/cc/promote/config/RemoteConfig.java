package com.cc.promote.config;

import android.content.Context;
import android.text.TextUtils;

import com.cc.promote.utils.PromoteSettings;

import org.json.JSONObject;

/**
 * Parts of the promotion server's config (PromoteSettings). No server is reachable here, so a
 * part is "" unless a config was stored.
 */
public final class RemoteConfig {

    /**
     * The interstitial pacing JSON, under "interstitialConfig".
     */
    public static String getInterstitialConfig(Context context) {
        return getPart(context, "interstitialConfig");
    }

    static String getPart(Context context, String key) {
        String serverConfig = PromoteSettings.getServerConfig(context);
        if (TextUtils.isEmpty(serverConfig) || TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            return new JSONObject(serverConfig).optString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
