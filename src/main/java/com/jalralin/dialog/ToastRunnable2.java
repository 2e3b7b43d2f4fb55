/*
 * When run, shows the message as a Toast built on the activity's application context rather than
 * on the activity itself.
 */
package com.jalralin.dialog;

import android.app.Activity;
import android.widget.Toast;

final class ToastRunnable2 implements Runnable {
    final Activity activity;
    final String message;

    ToastRunnable2(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        Toast.makeText(this.activity.getApplicationContext(), this.message, 0).show();
    }
}
