/*
 * A FutureTask that passes the task's outcome to AdAsyncTask's shared handler when it finishes. A
 * normal result goes as message 1, and a cancellation goes as message 3 with no data. A failure
 * inside doInBackground is rethrown as a RuntimeException on the pool thread, so no message is
 * sent for it.
 */
package com.jalralin.instashot.common;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

final class TaskFuture extends FutureTask {
    final AdAsyncTask task;

    TaskFuture(AdAsyncTask task, Callable callable) {
        super(callable);

        this.task = task;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void done() {
        Object result = null;

        try {
            result = get();
        } catch (InterruptedException e) {
            // After an interrupt the result stays null, and message 1 is still sent with that
            // null.
            Log.w("AdAsyncTask", e);
        } catch (ExecutionException e) {
            throw new RuntimeException("An error occured while executing doInBackground()",
                    e.getCause());
        } catch (CancellationException e) {
            AdAsyncTask.handler
                    .obtainMessage(3, new AdAsyncTask.AsyncResult(task, (Object[])null))
                    .sendToTarget();
            return;
        } catch (Throwable t) {
            throw new RuntimeException("An error occured while executing doInBackground()", t);
        }

        AdAsyncTask.handler.obtainMessage(1, new AdAsyncTask.AsyncResult(task, result))
                .sendToTarget();
    }
}
