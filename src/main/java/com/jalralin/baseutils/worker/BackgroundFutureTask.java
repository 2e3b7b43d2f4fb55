package com.jalralin.baseutils.worker;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * The future a BackgroundTask runs. When it ends without doInBackground having run (cancelled
 * before start), the result is still posted, so onCancelled is called.
 */
final class BackgroundFutureTask extends FutureTask {
   final BackgroundTask task;

   BackgroundFutureTask(BackgroundTask task, BackgroundTask.TaskCallable callable) {
      super(callable);
      this.task = task;
   }

   @Override
   protected final void done() {
      try {
         this.task.postResultIfNotInvoked(this.get());
      } catch (InterruptedException e) {
         e.printStackTrace();
      } catch (ExecutionException e) {
         throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
      } catch (CancellationException e) {
         this.task.postResultIfNotInvoked(null);
      }
   }
}
