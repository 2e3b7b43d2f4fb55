/*
 * Runs an ItemAsyncTask's doInBackground on the pool thread at background priority, passing the
 * parameters stored before submission.
 */
package com.jalralin.graphicproc.graphicsitems;

final class TaskWorker extends ItemAsyncTask.WorkerTask {
    final ItemAsyncTask owner;

    TaskWorker(ItemAsyncTask task) {
        super((byte) 0);
        this.owner = task;
    }

    @Override
    public final Object call() throws Exception {
        android.os.Process.setThreadPriority(10);
        return this.owner.doInBackground(this.params);
    }
}
