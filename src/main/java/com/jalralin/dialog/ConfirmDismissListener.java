/*
 * Dismisses the dialog first, then passes the clicked view to an optional follow-up listener.
 * Dismissal happens even when that listener is null.
 */
package com.jalralin.dialog;

import android.app.Dialog;
import android.view.View;

final class ConfirmDismissListener implements View.OnClickListener {
    final Dialog dialog;
    final View.OnClickListener listener;

    ConfirmDismissListener(Dialog dialog2, View.OnClickListener onClickListener) {
        this.dialog = dialog2;
        this.listener = onClickListener;
    }

    public final void onClick(View view) {
        this.dialog.dismiss();
        if (this.listener != null) {
            this.listener.onClick(view);
        }
    }
}
