/*
 * Confirm handler for the report-error dialog: it records an analytics event labelled "confirm/"
 * plus the content, dismisses this dialog and opens the editable feedback dialog with the same
 * content and caller options.
 */
package com.jalralin.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.jalralin.baseutils.utils.Logger;

final class ReportConfirmListener implements View.OnClickListener {
    final Activity activity;
    final DialogFactory.DialogOptions callback;
    final String content;
    final Dialog dialog;

    ReportConfirmListener(Activity activity2, String str, Dialog dialog2, DialogFactory.DialogOptions dialogOptions) {
        this.activity = activity2;
        this.content = str;
        this.dialog = dialog2;
        this.callback = dialogOptions;
    }

    public final void onClick(View view) {
        Logger.e("TesterLog-Other", "点击确认发送Report");
        AnalyticsTracker.trackEventCategory(this.activity, "ErrorDialog", "report", "confirm/" + this.content);
        // Dismissing first means the feedback dialog replaces this one instead of opening on top
        // of it.
        this.dialog.dismiss();
        DialogFactory.showEditableFeedbackDialog(this.activity, this.content, this.callback);
    }
}
