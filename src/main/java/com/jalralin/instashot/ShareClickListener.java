/*
 * Share button handler that passes the activity and the URI text, or an empty string, plus two
 * empty strings to ShareEntryActivity.access$1500.
 */
package com.jalralin.instashot;

import android.view.View;

final class ShareClickListener implements View.OnClickListener {
    final ShareDialogProvider provider;

    ShareClickListener(ShareDialogProvider shareDialogProvider) {
        this.provider = shareDialogProvider;
    }

    @Override
    public final void onClick(View view) {
        ShareEntryActivity.access$1500(this.provider.activity, this.provider.uri == null ? "" : this.provider.uri.toString(), "", "");
    }
}
