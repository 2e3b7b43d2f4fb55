/*
 * Releases an EncodeTask's resources under the task's lock, in a fixed order: it cancels and
 * clears the timer, releases and clears the engine, waits for the registry's worker thread, then
 * releases and clears the clip encoder. EncodeTask can start several of these cleanup threads. The
 * lock makes them run one at a time, and the null checks let later runs skip anything already
 * cleared. Exceptions from the releases and the join are printed rather than rethrown.
 */
package com.jalralin.instashot.audio;

final class CleanupRunnable implements Runnable {

  final EncodeTask task;

  CleanupRunnable(EncodeTask task) {
    this.task = task;
  }

  @Override public final void run() {
    synchronized (task.lock) {
      if (task.timer != null) {
        task.timer.cancel();
        task.timer = null;
      }
      if (task.engine != null) {
        try {
          task.engine.release();
        } catch (Throwable throwable) {
          throwable.printStackTrace();
        }

        task.engine = null;
      }
      // Waits at most one second for the worker thread before the clip encoder is released. An
      // interrupt is printed, and cleanup goes on.
      if (EncodeWorkerRegistry.get(task.context).getThread() != null) {
        try {
          EncodeWorkerRegistry.get(task.context).getThread().join(1000);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
      if (task.clipEncoder != null) {
        try {
          task.clipEncoder.release();
        } catch (Exception e) {
          e.printStackTrace();
        }
        task.clipEncoder = null;
      }
    }
  }
}
