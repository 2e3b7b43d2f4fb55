/*
 * Dialog options that hand the dialog's main click, its cancel and its report click to three
 * listeners, each created once per handler. The listeners keep this handler and read its activity
 * only when they fire, which is after the constructor has set it.
 */
package com.jalralin.instashot;

import android.content.DialogInterface;
import android.view.View;

import com.jalralin.dialog.DialogFactory;

final class BaseResultDialogHandler extends DialogFactory.DialogOptions {
    final BaseActivity activity;
    final View.OnClickListener toggleListener = new ToggleClickListener(this);
    final DialogInterface.OnCancelListener cancelListener = new DialogCancelListener(this);
    final View.OnClickListener reportListener = new ReportClickListener(this);

    BaseResultDialogHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final View.OnClickListener getClickListener() {
        return this.toggleListener;
    }

    @Override
    public final DialogInterface.OnCancelListener getCancelListener() {
        return this.cancelListener;
    }

    @Override
    public final View.OnClickListener getReportClickListener() {
        return this.reportListener;
    }
}
