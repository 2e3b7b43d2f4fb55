/*
 * A worker that runs the owning task's doInBackground with the stored params, at background thread
 * priority.
 */
package com.jalralin.instashot.common;

import android.os.Process;

final class TaskCallable extends AdAsyncTask.Worker {
    final AdAsyncTask owner;

    TaskCallable(AdAsyncTask task) {
        owner = task;
    }

    @Override
    public final Object call() throws Exception {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        return owner.doInBackground(params);
    }
}
