/*
 * Runs a subclass's doInBackground once on an executor and hands the result back through a shared
 * Handler. Each task wraps a BackgroundCallable in a BackgroundFutureTask. execute stores the
 * params on the callable and submits the future. The callable marks the task invoked and posts the
 * result as message 1. The handler then calls onCancelled or onPostExecute, depending on the
 * cancelled flag, and sets status to 3. Status goes from 1 (pending) to 2 (running) to 3
 * (finished), so a task cannot be executed twice.
 */
package com.jalralin.baseutils.worker;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.Message;

import com.jalralin.shotgallery.cache.MediaUtils;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BackgroundTask<Params, Progress, Result> {
   private static final ThreadFactory THREAD_FACTORY = new TaskThreadFactory();
   private static final BlockingQueue<Runnable> POOL_WORK_QUEUE = new LinkedBlockingQueue(10);
   public static final Executor THREAD_POOL_EXECUTOR;
   public static final Executor SERIAL_EXECUTOR;
   public static final Executor DUAL_THREAD_EXECUTOR;
   public static final Executor MULTI_THREAD_EXECUTOR;
   /**
    * The no-argument Handler constructor binds to the looper of the thread that initializes this
    * class, so the callbacks run on that thread.
    */
   private static final BackgroundTask.InternalHandler INTERNAL_HANDLER = new BackgroundTask.InternalHandler();
   private static volatile Executor defaultExecutor;
   /**
    * Holds one of the Status constants; it is volatile because the handler thread writes 3 while
    * callers of execute read it.
    */
   private volatile int status;
   private final AtomicBoolean cancelled;
   /**
    * Set by BackgroundCallable before doInBackground runs; postResultIfNotInvoked checks it so a
    * result is not posted a second time.
    */
   final AtomicBoolean taskInvoked;
   private final TaskCallable<Params, Result> worker;
   private final FutureTask<Result> future;

   protected static void onFinish() {
   }

   // Posts the result only if doInBackground has not been invoked.
   void postResultIfNotInvoked(Result result) {
      if(!this.taskInvoked.get()) {
         this.postResult(result);
      }

   }

   Result postResult(Result result) {
      // Wraps the single result in a one-element array; the handler reads data[0] to pick and feed
      // the callback.
      INTERNAL_HANDLER.obtainMessage(1, new MessagePayload(this, new Object[]{result})).sendToTarget();
      return result;
   }

   protected void onPostExecute(Result result) {
   }

   protected void onCancelled(Result result) {
   }

   public final boolean isCancelled() {
      return this.cancelled.get();
   }

   public final boolean cancel() {
      // The handler reads this flag only when the message arrives, so any cancel before then
      // routes the result to onCancelled; cancel(true) also interrupts a running worker thread.
      this.cancelled.set(true);
      return this.future.cancel(true);
   }

   public final BackgroundTask<Params, Progress, Result> execute(Params ... params) {
      return this.executeOnExecutor(defaultExecutor, params);
   }

   public final BackgroundTask<Params, Progress, Result> executeOnExecutor(Executor executor, Params ... params) {
      if(this.status != 1) {
         if(this.status == 2) {
            throw new IllegalStateException("Cannot execute task: the task is already running.");
         }

         if(this.status == 3) {
            throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
         }
      }

      this.status = 2;
      // The params must be on the callable before the future is submitted, because call() reads
      // them on the worker thread.
      this.worker.params = params;
      executor.execute(this.future);
      return this;
   }

   protected abstract Result doInBackground(Params... params);

   static {
      // With 5 core threads busy, up to 10 tasks wait in the queue, further submissions add
      // threads up to 128, and past that the oldest waiting task is dropped.
      THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(5, 128, 1L, TimeUnit.SECONDS, POOL_WORK_QUEUE, THREAD_FACTORY, new ThreadPoolExecutor.DiscardOldestPolicy());
      // Honeycomb and later queue through SerialExecutor onto the shared pool; older versions get
      // a dedicated single thread.
      SERIAL_EXECUTOR = (Executor)(MediaUtils.isAtLeastHoneycomb()?new BackgroundTask.SerialExecutor() :Executors.newSingleThreadExecutor(THREAD_FACTORY));
      DUAL_THREAD_EXECUTOR = Executors.newFixedThreadPool(2, THREAD_FACTORY);
      MULTI_THREAD_EXECUTOR = Executors.newFixedThreadPool(6, THREAD_FACTORY);
      defaultExecutor = SERIAL_EXECUTOR;
   }

   public BackgroundTask() {
      this.status = 1;
      this.cancelled = new AtomicBoolean();
      this.taskInvoked = new AtomicBoolean();
      this.worker = new BackgroundCallable(this);
      this.future = new BackgroundFutureTask(this, this.worker);
   }

   private static final class MessagePayload<Data> {
      final BackgroundTask task;
      final Data[] data;

      MessagePayload(BackgroundTask task, Data... data) {
         this.task = task;
         this.data = data;
      }
   }

   abstract static class TaskCallable<Params, Result> implements Callable<Result> {
      Params[] params;
   }

   private static final class InternalHandler extends Handler {
      private InternalHandler() {
      }

      @Override
      public final void handleMessage(Message msg) {
         BackgroundTask.MessagePayload result = (BackgroundTask.MessagePayload) msg.obj;
         switch(msg.what) {
         case 1:
            if(result.task.cancelled.get()) {
               result.task.onCancelled(result.data[0]);
            } else {
               result.task.onPostExecute(result.data[0]);
            }

            // Set after the callback, so a later execute throws the already-executed exception.
            result.task.status = 3;
            return;
         case 2:
            BackgroundTask.onFinish();
            return;
         default:
         }
      }
   }

   public static final class Status {
      public static final int PENDING = 1;
      public static final int RUNNING = 2;
      public static final int FINISHED = 3;
      private static final int[] VALUES = new int[]{1, 2, 3};

      public static int[] values() {
         return (int[])VALUES.clone();
      }
   }

   @TargetApi(11)
   static final class SerialExecutor implements Executor {
      final ArrayDeque<Runnable> tasks;
      Runnable active;

      private SerialExecutor() {
         this.tasks = new ArrayDeque();
      }

      @Override
      public final synchronized void execute(Runnable r) {
         this.tasks.offer(new SerialRunnable(this, r));
         if(this.active == null) {
            this.scheduleNext();
         }

      }

      protected final synchronized void scheduleNext() {
         // When the queue is empty, active becomes null, so the next execute starts its task at
         // once.
         this.active = (Runnable)this.tasks.poll();
         if(this.active != null) {
            BackgroundTask.THREAD_POOL_EXECUTOR.execute(this.active);
         }

      }
   }
}
