/*
 * Holds a Context and, when run, passes it to SdkInitializer.initWithConfig, so SDK setup can be
 * handed to an executor or handler as a plain Runnable.
 */
package com.fentalix.sdk;

import android.content.Context;

final class ContextRunnable implements Runnable {
    private final Context context;

    private ContextRunnable(Context context) {
        this.context = context;
    }

    public static Runnable create(Context context) {
        return new ContextRunnable(context);
    }

    private static Runnable createInternal(Context context) {
        return new ContextRunnable(context);
    }

    public final void run() {
        SdkInitializer.initWithConfig(this.context);
    }
}
