/*
 * Deferred task that captures a result activity and a bitmap and, when run, hands both to
 * VideoResultActivity's static access$4600 helper; it can only be built through the static
 * factory.
 */
package com.jalralin.instashot;

import android.graphics.Bitmap;

final class VideoResultBitmapRunnable implements Runnable {
  private final VideoResultActivity activity;
  private final Bitmap bitmap;

  private VideoResultBitmapRunnable(VideoResultActivity activity, Bitmap bitmap) {
    this.activity = activity;
    this.bitmap = bitmap;
  }

  public static Runnable create(VideoResultActivity activity, Bitmap bitmap) {
    return new VideoResultBitmapRunnable(activity, bitmap);
  }

  @Override
  public final void run() {
    VideoResultActivity.access$4600(activity, bitmap);
  }
}
