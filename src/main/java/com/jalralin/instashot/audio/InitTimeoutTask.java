/*
 * Runs once, 10 s after encoding starts, unless encodeClip has cancelled its timer first. It
 * clears the task's timeout timer, then records and reports an InitializingTakesTooLong event.
 */
package com.jalralin.instashot.audio;

import com.jalralin.baseutils.utils.ConfigStore;
import com.jalralin.baseutils.utils.CrashReporter;

import java.util.TimerTask;

final class InitTimeoutTask extends TimerTask {

  final EncodeTask encodeTask;

  InitTimeoutTask(EncodeTask encodeTask) {
    this.encodeTask = encodeTask;
  }

  @Override public final void run() {
    encodeTask.cancelTimeoutTimer();
    ConfigStore.recordEvent(encodeTask.context, "SaveVideo", "InitializingTakesTooLong", "");
    CrashReporter.report(encodeTask.context,
        new Exception("InitializingTakesTooLong"), false, false);
  }
}
