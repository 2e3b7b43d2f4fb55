package com.jalralin.instashot.common;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the threads of the AdAsyncTask pool "AdAsyncTask #n".
 */
final class AdThreadFactory implements ThreadFactory {
    private final AtomicInteger mCount = new AtomicInteger(1);

    @Override
    public final Thread newThread(Runnable r) {
        return new Thread(r, "AdAsyncTask #" + mCount.getAndIncrement());
    }
}
