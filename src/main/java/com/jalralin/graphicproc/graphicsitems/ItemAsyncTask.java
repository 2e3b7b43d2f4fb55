/*
 * Runs doInBackground of each task on a background executor and routes progress, start and finish
 * callbacks through a Handler. Each instance can be executed once: executeOnExecutor moves status
 * from PENDING to RUNNING, stores the parameters in the worker, and submits the FutureTask that
 * wraps it. Tasks started by execute share one single-thread pool, so they run one at a time in
 * submission order.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.os.Handler;
import android.os.Message;

import com.jalralin.baseutils.worker.TaskThreadFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

public abstract class ItemAsyncTask<Params, Progress, Result> {
    private static final ThreadFactory threadFactory = new TaskThreadFactory();
    /**
     * One worker thread is shared by every task started through execute.
     */
    private static final ExecutorService bgthread = Executors.newFixedThreadPool(1, threadFactory);
    private volatile int status = Status.PENDING;
    /**
     * Created with no Looper argument, so callbacks run on the looper of the thread that
     * initializes this class.
     */
    static final Handler mainHandler = new InternalHandler();
    private final WorkerTask<Params, Result> worker = new TaskWorker(this);
    private final FutureTask<Result> future = new AsyncTaskFuture(this, worker);

    protected abstract Result doInBackground(Params... paramsArr);

    public final boolean isCancelled() {
        return this.future.isCancelled();
    }

    public final boolean cancel() {
        // Passing true interrupts the worker thread if the task is already running.
        return this.future.cancel(true);
    }

    public final ItemAsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(bgthread, params);
    }

    public final ItemAsyncTask<Params, Progress, Result> executeOnExecutor(ExecutorService exec, Params... params) {
        // Any status other than PENDING is looked up in EnumOrdinalMap, and a result of 1 or 2
        // throws.
        if (this.status != 1) {
            switch (EnumOrdinalMap.ordinalMap[this.status - 1]) {
                case 1:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case 2:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
            }
        }
        this.status = 2;
        // Parameters are stored before submission, so the worker thread sees them when call runs.
        this.worker.params = params;
        exec.execute(this.future);
        return this;
    }

    protected final void publishProgress(Progress... values) {
        // Message code 2 is handled on the handler's thread by onProgressUpdate.
        mainHandler.obtainMessage(2, new TaskResult<>(this, values)).sendToTarget();
    }

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... progress) {
    }

    protected void onCancelled() {
    }

    public static ExecutorService newThreadPool() {
        // Returns a separate single-thread pool with the same thread factory; tasks submitted to
        // it don't queue behind those of execute.
        return Executors.newFixedThreadPool(1, threadFactory);
    }

    static final class TaskResult<Data> {
        final Data[] data;
        final ItemAsyncTask task;

        TaskResult(ItemAsyncTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    abstract static class WorkerTask<Params, Result> implements Callable<Result> {
        Params[] params;

        WorkerTask(byte b) {
            this();
        }

        private WorkerTask() {
        }
    }

    public static final class Status {
        public static final int FINISHED = 3;
        public static final int PENDING = 1;
        public static final int RUNNING = 2;
        private static final int[] VALUES = {PENDING, RUNNING, FINISHED};

        public static int[] values() {
            // Returns a copy so callers cannot change VALUES.
            return (int[]) VALUES.clone();
        }

        protected Status() {
        }
    }

    private static final class InternalHandler extends Handler {
        InternalHandler(byte b) {
            this();
        }

        private InternalHandler() {
        }

        @Override
        public final void handleMessage(Message msg) {
            TaskResult result = (TaskResult) msg.obj;
            switch (msg.what) {
                case 1:
                    // A cancelled task gets null in onPostExecute instead of its result, and
                    // status becomes FINISHED only after onPostExecute returns.
                    result.task.onPostExecute(result.task.future.isCancelled() ? null : result.data[0]);
                    result.task.status = Status.FINISHED;
                    break;
                case 2:
                    result.task.onProgressUpdate(result.data);
                    break;
                case 3:
                    result.task.onPreExecute();
                    break;
            }
        }
    }
}
