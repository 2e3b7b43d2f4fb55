/*
 * Deferred task built by the static factory that, when run, passes its result activity to the
 * static access$4300 helper.
 */
package com.jalralin.instashot;

final class VideoResultStopRunnable implements Runnable {
  private final VideoResultActivity activity;

  private VideoResultStopRunnable(VideoResultActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(VideoResultActivity activity) {
    return new VideoResultStopRunnable(activity);
  }

  @Override
  public final void run() {
    VideoResultActivity.access$4300(activity);
  }
}
