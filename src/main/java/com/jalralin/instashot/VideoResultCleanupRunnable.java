/*
 * Deferred task built by the static factory that, when run, passes its result activity to the
 * static access$4400 helper.
 */
package com.jalralin.instashot;

final class VideoResultCleanupRunnable implements Runnable {
  private final VideoResultActivity activity;

  private VideoResultCleanupRunnable(VideoResultActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(VideoResultActivity activity) {
    return new VideoResultCleanupRunnable(activity);
  }

  @Override
  public final void run() {
    VideoResultActivity.access$4400(activity);
  }
}
