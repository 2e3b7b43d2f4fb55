/*
 * A click listener that only dismisses its dialog; showTagsDialog puts it on the tags area, so
 * that tap skips the caller's listener.
 */
package com.jalralin.dialog;

import android.app.Dialog;
import android.view.View;

final class DismissOnClickListener implements View.OnClickListener {
    final Dialog dialog;

    DismissOnClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
