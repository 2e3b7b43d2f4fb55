/*
 * Cancel handler for the report-error dialog: it logs, records an ErrorDialog/report/cancel
 * analytics event, dismisses the dialog and then forwards the click to an optional listener.
 */
package com.jalralin.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.jalralin.baseutils.utils.Logger;

final class ReportCancelListener implements View.OnClickListener {
    final Activity activity;
    final Dialog dialog;
    final View.OnClickListener listener;

    ReportCancelListener(Activity activity2, View.OnClickListener onClickListener, Dialog dialog2) {
        this.activity = activity2;
        this.listener = onClickListener;
        this.dialog = dialog2;
    }

    public final void onClick(View view) {
        Logger.e("TesterLog-Other", "点击取消发送Report");
        AnalyticsTracker.trackEventCategory(this.activity, "ErrorDialog", "report", "cancel");
        // Both branches dismiss; only a non-null listener is also called, after the dismissal.
        if (this.listener == null) {
            this.dialog.dismiss();
            return;
        }
        this.dialog.dismiss();
        this.listener.onClick(view);
    }
}
