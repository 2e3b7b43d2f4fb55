/*
 * Click listener that dismisses its dialog first. It then asks AppUtils.openAppInStore to open the
 * stored url, with the activity as context and null as the third argument.
 */
package com.jalralin.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

final class DismissAndOpenLinkListener implements View.OnClickListener {
    final Dialog dialog;
    final Activity activity;
    final String url;

    DismissAndOpenLinkListener(Dialog dialog, Activity activity, String url) {
        this.dialog = dialog;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        AppUtils.openAppInStore((Context) activity, url, (String) null);
    }
}
