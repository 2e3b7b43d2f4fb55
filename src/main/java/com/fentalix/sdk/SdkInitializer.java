package com.fentalix.sdk;

import android.content.Context;

/**
 * The SDK's start-up work: take back the hosts the last config saved, keep and send the crash
 * reports of earlier runs, then bring the config up to date.
 */
final class SdkInitializer {

    static void initWithConfig(Context context) {
        GlobalConfig.adHost = SpHelper.getString2(context, "ad", null);
        GlobalConfig.clickHost = SpHelper.getString2(context, "clk", null);
        GlobalConfig.phpHost = SpHelper.getString2(context, "php", null);
        CrashHandler.getInstance(context).sendCachedCrashes();
        try {
            new ConfigLoader(context).initConfig();
        } catch (Exception e) {
            SdkLogger.error("init config failed: " + e);
        }
    }
}
