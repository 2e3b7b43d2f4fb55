/*
 * On click, reads the report and subject extras from the DialogOptions. When the report text is
 * not empty, it opens a feedback email through AppUtils using the fragment's activity.
 */
package com.jalralin.instashot.fragment.preview;

import android.view.View;

import com.jalralin.dialog.AppUtils;

final class ReportClickListener implements View.OnClickListener {

  final PreviewDialogListener owner;

  ReportClickListener(PreviewDialogListener owner) {
    this.owner = owner;
  }


  @Override
  public final void onClick(View view) {
    BasePreviewFragment.reportOpened();
    String report = this.owner.getExtra("report").toString();
    String subject = this.owner.getExtra("subject").toString();
    // An empty report sends nothing, so the click only triggers reportOpened.
    if (report != null && report.length() > 0) {
      AppUtils.shareFeedbackEmail(this.owner.owner.activity, report, subject);
    }

  }
}
