/*
 * Confirm-button handler that logs, dismisses the dialog, stores false through
 * AppSettings.setRemoveAds for the held context, and then forwards the click to an optional
 * listener.
 */
package com.jalralin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.instashot.app.AppSettings;

final class ConfirmShareListener implements View.OnClickListener {
    final Context context;
    final Dialog dialog;
    final View.OnClickListener listener;

    ConfirmShareListener(Dialog dialog2, Context context2, View.OnClickListener onClickListener) {
        this.dialog = dialog2;
        this.context = context2;
        this.listener = onClickListener;
    }

    public final void onClick(View view) {
        Logger.e("TesterLog-Share", "点击确认");
        this.dialog.dismiss();
        // The setting call returns before the forwarded listener runs.
        AppSettings.setRemoveAds(this.context, false);
        if (this.listener != null) {
            this.listener.onClick(view);
        }
    }
}
