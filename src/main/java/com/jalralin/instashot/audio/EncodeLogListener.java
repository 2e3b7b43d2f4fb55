/*
 * Adapts the video engine's LogSink to the app Logger: each info, warning and error call forwards
 * both strings and returns the Logger's result. EncodeTask installs one as its sink when it is
 * constructed.
 */
package com.jalralin.instashot.audio;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.instashot.videoengine.LogSink;

final class EncodeLogListener implements LogSink {

  final EncodeTask encodeTask;

  EncodeLogListener(EncodeTask encodeTask) {
    this.encodeTask = encodeTask;
  }

  @Override public final int info(String s, String s2) {
    return Logger.info(s, s2);
  }

  @Override public final int warning(String s, String s2) {
    return Logger.warning(s, s2);
  }

  @Override public final int error(String s, String s2) {
    return Logger.error(s, s2);
  }
}
