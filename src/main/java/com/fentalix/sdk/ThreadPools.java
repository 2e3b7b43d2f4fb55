package com.fentalix.sdk;

import android.os.Build;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * Core size is CPU count minus one, clamped to the range 2 to 4. For example, 8 CPUs give 4
     * and 2 CPUs give 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));

    /**
     * For example, 4 CPUs allow 9 threads.
     */
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    private static final int KEEP_ALIVE_SECONDS = 30;

    private static final ThreadFactory THREAD_FACTORY = new AsyncTaskThreadFactory();

    /**
     * Unbounded: a new thread is created whenever no idle one is free.
     */
    private static final ExecutorService CACHED_THREAD_POOL=Executors.newCachedThreadPool(THREAD_FACTORY);

    /**
     * Threads beyond the core size start only once 128 tasks are queued. When both queue and pool
     * are full, execute throws RejectedExecutionException.
     */
    private static final BlockingQueue<Runnable> WORK_QUEUE = new LinkedBlockingQueue<Runnable>(128);

    private static final Executor THREAD_POOL_EXECUTOR;

    static {

        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS, WORK_QUEUE, THREAD_FACTORY);
        if(Build.VERSION.SDK_INT >= 9)
            threadPoolExecutor.allowCoreThreadTimeOut(true);// 允许核心线程闲置超时时被回收

        THREAD_POOL_EXECUTOR = threadPoolExecutor;

        SdkLogger.error("thread pool CPU COUNT="+CPU_COUNT+"|core thread size="+CORE_POOL_SIZE+"|max pool size="+MAXIMUM_POOL_SIZE);
    }

    public static Executor getThreadPoolExecutor(){

        return THREAD_POOL_EXECUTOR;
    }

    public static Executor getCachedExecutor(){

        return CACHED_THREAD_POOL;
    }
}
