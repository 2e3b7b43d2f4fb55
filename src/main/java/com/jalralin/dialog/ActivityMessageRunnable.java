/*
 * Shows a toast of the stored message for the stored activity through ToastUtils when run, so the
 * call can be posted to a handler or thread.
 */
package com.jalralin.dialog;

import android.app.Activity;

final class ActivityMessageRunnable implements Runnable {
    final Activity activity;
    final String message;

    ActivityMessageRunnable(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        ToastUtils.showToast(this.activity, this.message);
    }
}
