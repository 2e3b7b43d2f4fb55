/*
 * Click handler that only dismisses the dialog it was built with; it keeps the main activity
 * reference but never reads it.
 */
package com.jalralin.instashot;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
    final MainActivity activity;
    final Dialog dialog;

    DialogDismissListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
