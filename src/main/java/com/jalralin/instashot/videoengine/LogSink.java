/*
 * Receives error, info and warning messages, each with a tag.
 */
package com.jalralin.instashot.videoengine;

public interface LogSink {
  int error(String tag, String message);

  int info(String tag, String message);

  int warning(String tag, String message);
}
