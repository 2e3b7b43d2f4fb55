/*
 * Handles the dialog's main button: it sends the user back to the main screen when the activity
 * requires that, and otherwise calls the activity's OK handler.
 */
package com.jalralin.instashot;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {
    final BaseResultDialogHandler holder;

    ToggleClickListener(BaseResultDialogHandler holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        if (this.holder.activity.shouldReturnToMain()) {
            this.holder.activity.returnToMain();
        } else {
            this.holder.activity.onDialogOk();
        }
    }
}
