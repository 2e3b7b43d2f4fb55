/*
 * Click handler that logs, dismisses its dialog and then forwards the same view to an optional
 * listener. A null listener means the click only dismisses.
 */
package com.jalralin.dialog;

import android.app.Dialog;
import android.view.View;

import com.jalralin.baseutils.utils.Logger;

final class CancelClickListener implements View.OnClickListener {
    final Dialog dialog;
    final View.OnClickListener listener;

    CancelClickListener(Dialog dialog2, View.OnClickListener onClickListener) {
        this.dialog = dialog2;
        this.listener = onClickListener;
    }

    public final void onClick(View view) {
        Logger.e("TesterLog-Share", "点击取消");
        this.dialog.dismiss();
        if (this.listener != null) {
            this.listener.onClick(view);
        }
    }
}
