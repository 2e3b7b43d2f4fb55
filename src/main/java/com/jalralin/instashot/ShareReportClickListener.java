/*
 * Report button handler that passes the activity, the URI text and the "report" and "subject"
 * extras as text to ShareEntryActivity.access$1500, using an empty string for each missing value.
 */
package com.jalralin.instashot;

import android.view.View;

final class ShareReportClickListener implements View.OnClickListener {
    final ShareDialogProvider provider;

    ShareReportClickListener(ShareDialogProvider shareDialogProvider) {
        this.provider = shareDialogProvider;
    }

    @Override
    public final void onClick(View view) {
        ShareEntryActivity.access$1500(this.provider.activity, this.provider.uri == null ? "" : this.provider.uri.toString(), this.provider.getExtra("report") == null ? "" : this.provider.getExtra("report").toString(), this.provider.getExtra("subject") == null ? "" : this.provider.getExtra("subject").toString());
    }
}
