/*
 * Click handler whose only effect is dismissing the stored dialog.
 */
package com.jalralin.dialog;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
    final Dialog dialog;

    DialogDismissListener(Dialog dialog2) {
        this.dialog = dialog2;
    }

    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
