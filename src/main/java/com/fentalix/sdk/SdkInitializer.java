package com.fentalix.sdk;

import android.content.Context;

/**
 * The SDK's start-up work: keep and send the crash reports of earlier runs, then bring the config
 * up to date.
 */
final class SdkInitializer {

    static void initWithConfig(Context context) {
        CrashHandler.getInstance(context).sendCachedCrashes();
        try {
            new ConfigLoader(context).initConfig();
        } catch (Exception e) {
            SdkLogger.error("init config failed: " + e);
        }
    }
}
