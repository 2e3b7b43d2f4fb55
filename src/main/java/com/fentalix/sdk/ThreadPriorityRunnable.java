package com.fentalix.sdk;

import android.os.Process;

/**
 * Runs a pool task at background priority.
 */
final class ThreadPriorityRunnable implements Runnable {
    private final AsyncTaskThreadFactory factory;
    private final Runnable runnable;

    ThreadPriorityRunnable(AsyncTaskThreadFactory factory, Runnable runnable) {
        this.factory = factory;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        runnable.run();
    }
}
