package com.cc.promote.utils;

import android.content.Context;

/**
 * Stand-in for the promotion library's settings: the remote config its server hands out. There is no server here,
 * so the config is whatever was last stored under "ServerConfig" in the library's preferences (nothing, unless set).
 */
public final class PromoteSettings {

    public static String getServerConfig(Context context) {
        return context.getSharedPreferences("promote_settings", Context.MODE_PRIVATE).getString("ServerConfig", "");
    }
}
