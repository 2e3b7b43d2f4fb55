/*
 * Deferred task made by the static factory that, when run, forwards its result activity to the
 * static access$4500 helper.
 */
package com.jalralin.instashot;

final class VideoResultUpdateRunnable implements Runnable {
  private final VideoResultActivity activity;

  private VideoResultUpdateRunnable(VideoResultActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(VideoResultActivity activity) {
    return new VideoResultUpdateRunnable(activity);
  }

  @Override
  public final void run() {
    VideoResultActivity.access$4500(activity);
  }
}
