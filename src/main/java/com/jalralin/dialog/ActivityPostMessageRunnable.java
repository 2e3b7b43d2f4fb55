/*
 * When run, switches to the activity's UI thread and hands the message, a style of 0 and the given
 * duration to UiMessageRunnable.
 */
package com.jalralin.dialog;

import android.app.Activity;

final class ActivityPostMessageRunnable implements Runnable {
    final Activity activity;
    final int duration;
    final String message;
    final int style;

    ActivityPostMessageRunnable(Activity activity, String message, int duration) {
        this.activity = activity;
        this.message = message;
        // Style is not a constructor argument, so every instance passes 0.
        this.style = 0;
        this.duration = duration;
    }

    @Override
    public final void run() {
        this.activity.runOnUiThread(new UiMessageRunnable(this.activity, this.message, this.style, this.duration));
    }
}
