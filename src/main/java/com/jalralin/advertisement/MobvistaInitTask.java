package com.jalralin.advertisement;

import android.content.Context;
import android.os.Looper;

import cc.promote.mobvista.MobvistaManager;

final class MobvistaInitTask implements Runnable
{
    private final Context context;
    
    @Override
    public final void run() {
        final Context context = this.context;
        // prepare() gives this background thread a message queue the SDK can use. loop() then
        // keeps the thread busy running that queue.
        Looper.prepare();
        MobvistaManager.init(context, new MobvistaConfig());
        MobvistaManager.start();
        Looper.loop();
    }
    
    private MobvistaInitTask(final Context context) {
        this.context = context;
    }
    
    public static Runnable create(final Context context) {
        return new MobvistaInitTask(context);
    }
}
