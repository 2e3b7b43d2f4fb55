/*
 * Shows a short message at bottom center, raised by four times the toast_y_offset_unit dimension,
 * reusing one Toast.
 */
package com.jalralin.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class ToastUtils {
    /**
     * Shared with ToastRunnable, which sets top gravity, so gravity is set again on every show.
     */
    static Toast toast;

    public static void showToast(Context paramContext, String paramString) {
        if (toast == null) {
            toast = Toast.makeText(paramContext.getApplicationContext(), paramString, Toast.LENGTH_SHORT);
        } else {
            toast.setText(paramString);
        }
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, paramContext.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.toast_y_offset_unit) * 4);
        toast.show();
    }
}
