/*
 * Shows a message at the top of the screen with the given offsets, through the single Toast kept
 * in ToastUtils.toast. The first call creates it from the application context; later calls change
 * its text and reuse it.
 */
package com.jalralin.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
    final Activity activity;
    final String message;
    final int xOffset;
    final int yOffset;

    ToastRunnable(Activity paramActivity, String paramString, int paramInt1, int paramInt2) {
        activity = paramActivity;
        message = paramString;
        xOffset = paramInt1;
        yOffset = paramInt2;
    }

    @Override
    public final void run() {
        if (ToastUtils.toast == null) {
            ToastUtils.toast = Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT);
        } else {
            ToastUtils.toast.setText(message);
        }
        ToastUtils.toast.setGravity(Gravity.TOP, xOffset, yOffset);
        ToastUtils.toast.show();
    }
}
