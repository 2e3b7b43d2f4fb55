/*
 * Share dialog options holding the activity and the shared URI. They create one cancel, one click
 * and one report listener, and each getter returns the same instance on every call.
 */
package com.jalralin.instashot;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

import com.jalralin.dialog.DialogFactory;

final class ShareDialogProvider extends DialogFactory.DialogOptions {
    final ShareEntryActivity activity;
    /**
     * Field initialisers run before the constructor body, so these listeners exist before activity
     * and uri are set; they read both only when an event fires.
     */
    final DialogInterface.OnCancelListener cancelListener = new ShareCancelListener(this);
    final View.OnClickListener reportListener = new ShareReportClickListener(this);
    final View.OnClickListener shareClickListener = new ShareClickListener(this);
    final Uri uri;

    ShareDialogProvider(ShareEntryActivity shareEntryActivity, Uri uri) {
        this.activity = shareEntryActivity;
        this.uri = uri;
    }

    @Override
    public final View.OnClickListener getClickListener() {
        return this.shareClickListener;
    }

    @Override
    public final View.OnClickListener getReportClickListener() {
        return this.reportListener;
    }

    @Override
    public final DialogInterface.OnCancelListener getCancelListener() {
        return this.cancelListener;
    }
}
