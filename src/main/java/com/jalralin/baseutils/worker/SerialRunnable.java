/*
 * Wrapper used by SerialExecutor that runs a task and then, in finally, starts the next queued
 * one, so the queue advances even if the task throws.
 */
package com.jalralin.baseutils.worker;

final class SerialRunnable implements Runnable {
   final BackgroundTask.SerialExecutor executor;
   final Runnable runnable;

   SerialRunnable(BackgroundTask.SerialExecutor executor, Runnable runnable) {
      this.executor = executor;
      this.runnable = runnable;
   }

   @Override
   public final void run() {
      try {
         this.runnable.run();
      } finally {
         this.executor.scheduleNext();
      }

   }
}
