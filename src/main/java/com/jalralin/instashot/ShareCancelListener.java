/*
 * On cancelling the share dialog, passes the activity and the URI text to
 * ShareEntryActivity.access$1500, with an empty string for a null URI and two empty strings after
 * it.
 */
package com.jalralin.instashot;

import android.content.DialogInterface;

final class ShareCancelListener implements DialogInterface.OnCancelListener {
    final ShareDialogProvider provider;

    ShareCancelListener(ShareDialogProvider shareDialogProvider) {
        this.provider = shareDialogProvider;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        ShareEntryActivity.access$1500(this.provider.activity, this.provider.uri == null ? "" : this.provider.uri.toString(), "", "");
    }
}
