/*
 * Runs the owning task's doInBackground with its stored params at lowered thread priority, flags
 * the task as invoked first, and posts the result.
 */
package com.jalralin.baseutils.worker;

import android.os.Process;

final class BackgroundCallable extends BackgroundTask.TaskCallable {
   final BackgroundTask task;

   BackgroundCallable(BackgroundTask task) {
      this.task = task;
   }

   @Override
   public final Object call() throws Exception {
      this.task.taskInvoked.set(true);
      Process.setThreadPriority(10);
      return this.task.postResult(this.task.doInBackground((Object[]) this.params));
   }
}
