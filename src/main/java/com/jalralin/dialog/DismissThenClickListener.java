/*
 * Dismisses the dialog, then calls the optional listener with the same view; with a null listener
 * the click only dismisses.
 */
package com.jalralin.dialog;

import android.app.Dialog;
import android.view.View;

final class DismissThenClickListener implements View.OnClickListener {
    final Dialog dialog;
    final View.OnClickListener listener;

    DismissThenClickListener(Dialog dialog2, View.OnClickListener onClickListener) {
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
