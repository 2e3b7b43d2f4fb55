/*
 * Shows a toast of the stored message through ToastUtils with the given Context when run, so it
 * needs no Activity.
 */
package com.jalralin.dialog;

import android.content.Context;

final class ContextMessageRunnable implements Runnable {
    final Context context;
    final String message;

    ContextMessageRunnable(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public final void run() {
        ToastUtils.showToast(this.context, this.message);
    }
}
