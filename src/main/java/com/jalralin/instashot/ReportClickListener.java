/*
 * Handles the dialog's report button: it first routes the activity back to main or to its report
 * handler, then reads the report and subject extras from the dialog options and opens a feedback
 * email when the report text is non-empty.
 */
package com.jalralin.instashot;

import android.view.View;

import com.jalralin.dialog.AppUtils;

final class ReportClickListener implements View.OnClickListener {
    final BaseResultDialogHandler holder;

    ReportClickListener(BaseResultDialogHandler holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        if (this.holder.activity.shouldReturnToMain()) {
            this.holder.activity.returnToMain();
        } else {
            this.holder.activity.onDialogReport();
        }
        String report = this.holder.getExtra("report").toString();
        String subject = this.holder.getExtra("subject").toString();
        if (report != null && report.length() > 0) {
            AppUtils.shareFeedbackEmail(this.holder.activity, report, subject);
        }
    }
}
