package com.jalralin.advertisement;

import android.content.Context;

public final class MobvistaInitializer
{
    /**
     * Starts SDK setup on its own thread. A failure to start the thread is only printed.
     */
    public static void start2(final Context context) {
        try {
            new Thread(MobvistaInitTask.create(context)).start();
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
