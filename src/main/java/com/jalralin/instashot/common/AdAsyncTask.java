/*
 * Runs doInBackground once on a shared pool of three threads and delivers the result through a
 * Handler. execute moves the task from PENDING to RUNNING, stores the params in a Callable worker
 * and queues a FutureTask that wraps it. When the future completes, TaskFuture posts a message
 * carrying the task and its result to the shared ResultHandler. The handler calls onPostExecute
 * and marks the task FINISHED. Because status has already left PENDING, a second call to execute
 * throws.
 */
package com.jalralin.instashot.common;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

public abstract class AdAsyncTask<Params, Progress, Result> {
    public static final class Status {
        public static final int PENDING = 1;
        public static final int RUNNING = 2;
        public static final int FINISHED = 3;

        private static final int[] STATES = {
            PENDING, RUNNING, FINISHED
        };

        /**
         * Returns a copy, so callers cannot change the shared array.
         */
        public static int[] values() {
            return STATES.clone();
        }

        protected Status() {}
    }

    private static final ThreadFactory threadFactory = new AdThreadFactory();
    private static final ExecutorService executor =
            Executors.newFixedThreadPool(3, threadFactory);

    /**
     * Built with the no-argument Handler constructor, so messages are handled on the looper of the
     * thread that first loads this class.
     */
    static final ResultHandler handler = new ResultHandler();

    /**
     * Volatile because execute writes it on the caller's thread, while ResultHandler sets FINISHED
     * on its looper thread.
     */
    private volatile int status = Status.PENDING;

    @SuppressWarnings("unchecked")
    private final Worker<Params, Result> worker = new TaskCallable(this);
    @SuppressWarnings("unchecked")
    private final FutureTask<Result> future = new TaskFuture(this, worker);

    public AdAsyncTask() {
    }

    protected void onPostExecute(Result result) {
    }

    protected static void onProgressUpdate() {
    }

    protected static void onCancelled() {
    }

    protected abstract Result doInBackground(Params... params);

    public final AdAsyncTask<Params, Progress, Result> execute(Params... params) {
        if (status != Status.PENDING) {
            if (status == Status.RUNNING) {
                throw new IllegalStateException("Cannot execute task:"
                        + " the task is already running.");
            }

            if (status == Status.FINISHED) {
                throw new IllegalStateException("Cannot execute task:"
                        + " the task has already been executed "
                        + "(a task can be executed only once)");
            }
        }

        status = Status.RUNNING;
        // The params must be stored before the future is queued, because the worker reads them
        // when the pool runs it.
        worker.params = params;
        executor.execute(future);

        return this;
    }

    static final class AsyncResult<Data> {
        final AdAsyncTask task;
        final Data[] data;

        @SuppressWarnings("unchecked")
        AsyncResult(AdAsyncTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    abstract static class Worker<Params, Result> implements Callable<Result> {
        Params[] params;
    }

    static final class ResultHandler extends Handler {
        @SuppressWarnings("unchecked")
        @Override
        public final void handleMessage(Message msg) {
            final AsyncResult result = (AsyncResult) msg.obj;
            switch (msg.what) {
                // Message 1 is a finished run. A cancelled future delivers null instead of the
                // result, and only this case moves status to FINISHED.
                case 1:
                    result.task.onPostExecute(result.task.future.isCancelled() ? null : result.data[0]);
                    result.task.status = AdAsyncTask.Status.FINISHED;
                    break;
                // Messages 2 and 3 only call the static hooks with no arguments; their message
                // data is not read.
                case 2:
                    AdAsyncTask.onProgressUpdate();
                    break;
                case 3:
                    AdAsyncTask.onCancelled();
                    break;
                default:
                    break;
            }
        }
    }
}
