/*
 * When the dialog is cancelled, sends the user back to the main screen if the activity asks for
 * that, and otherwise lets the activity handle the cancel itself.
 */
package com.jalralin.instashot;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final BaseResultDialogHandler holder;

    DialogCancelListener(BaseResultDialogHandler holder) {
        this.holder = holder;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (this.holder.activity.shouldReturnToMain()) {
            this.holder.activity.returnToMain();
        } else {
            this.holder.activity.onDialogCancel();
        }
    }
}
