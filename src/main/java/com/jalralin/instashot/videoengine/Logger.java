/*
 * Routes log calls through one static LogSink set with setSink. While no sink is set, every call
 * is dropped, and the int each sink method returns is ignored.
 */
package com.jalralin.instashot.videoengine;

public final class Logger {
  private static LogSink sink = null;

  public static void setSink(LogSink logSink) {
    sink = logSink;
  }

  public static void info(String tag, String message) {
    if (sink != null) {
      sink.info(tag, message);
    }
  }

  public static void warning(String tag, String message) {
    if (sink != null) {
      sink.warning(tag, message);
    }
  }

  public static void error(String tag, String message) {
    if (sink != null) {
      sink.error(tag, message);
    }
  }
}
