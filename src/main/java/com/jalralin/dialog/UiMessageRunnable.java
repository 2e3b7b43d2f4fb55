package com.jalralin.dialog;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows the message as a toast for duration (Toast.LENGTH_SHORT or LENGTH_LONG); style 0 is the
 * plain toast, the only one asked for.
 */
final class UiMessageRunnable implements Runnable {
    final Activity activity;
    final String message;
    final int style;
    final int duration;

    UiMessageRunnable(Activity activity, String message, int style, int duration) {
        this.activity = activity;
        this.message = message;
        this.style = style;
        this.duration = duration;
    }

    @Override
    public final void run() {
        if (!this.activity.isFinishing()) {
            Toast.makeText(this.activity, this.message, this.duration).show();
        }
    }
}
