package com.fentalix.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The SDK's front: the app starts it once with init(); its work runs with the app context kept
 * here, and answers for listeners are posted through mHandler (the main thread).
 */
public final class ADSDK {
    public static Handler mHandler;
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    /**
     * Keeps the app context and runs the start-up work (crash reports, config) on the SDK's pool.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
        mHandler = new Handler(Looper.getMainLooper());
        ThreadPools.getThreadPoolExecutor().execute(ContextRunnable.create(sContext));
    }
}
