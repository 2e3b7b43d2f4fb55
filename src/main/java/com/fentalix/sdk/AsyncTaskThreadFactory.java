/*
 * Creates threads that run each task wrapped in a ThreadPriorityRunnable and are named AsyncTask
 * #1, #2 and so on; the atomic counter keeps the numbers unique across concurrent calls.
 */
package com.fentalix.sdk;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程工厂
 */
final class AsyncTaskThreadFactory implements ThreadFactory {
    private final AtomicInteger threadCount = new AtomicInteger(1);

    @Override
    public final Thread newThread(Runnable r) {
        ThreadPriorityRunnable prioRunnable = new ThreadPriorityRunnable(this, r);
        return new Thread(prioRunnable, "AsyncTask #" + this.threadCount.getAndIncrement());
    }
}
