/*
 * Wraps a Callable so that, when it finishes, its outcome is posted to ItemAsyncTask's main
 * handler together with the owning task in a TaskResult. done() runs once the future completes. A
 * normal result goes out as message 1. Interruption, execution errors and any other throwable are
 * logged and also go out as message 1, with a null result. Cancellation goes out as message 3 with
 * no result.
 */
package com.jalralin.graphicproc.graphicsitems;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.baseutils.utils.ThrowableUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

final class AsyncTaskFuture extends FutureTask
{

    AsyncTaskFuture(ItemAsyncTask itemasynctask, Callable callable)
    {
        super(callable);
        task = itemasynctask;
    }

    @Override
    protected final void done()
    {
        Object obj;
        try
        {
            // get() does not block here because done() runs only after completion; a failure
            // inside the callable is rethrown wrapped in ExecutionException.
            obj = get();
        }
        catch(InterruptedException interruptedexception)
        {
            Logger.e("BaseAsyncTask", ThrowableUtils.getStackTraceString(interruptedexception));
            obj = null;
        }
        catch(ExecutionException executionexception)
        {
            Logger.e("BaseAsyncTask", ThrowableUtils.getStackTraceString(executionexception));
            obj = null;
        }
        catch(CancellationException cancellationexception)
        {
            // A cancelled task reports with message 3 and no result
            ItemAsyncTask.mainHandler.obtainMessage(3, new ItemAsyncTask.TaskResult(task, null)).sendToTarget();
            return;
        }
        catch(Throwable throwable)
        {
            Logger.e("BaseAsyncTask", ThrowableUtils.getStackTraceString(throwable));
            obj = null;
        }
        // Reached on success and on every failure except cancellation, so the receiver cannot tell
        // a failed run from a callable that returned null.
        ItemAsyncTask.mainHandler.obtainMessage(1, new ItemAsyncTask.TaskResult(task, obj)).sendToTarget();
    }

    /**
     * The task reported with every message; set once in the constructor.
     */
    final ItemAsyncTask task;
}
