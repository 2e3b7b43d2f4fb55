/*
 * Handles the rate choice: closes RateAppDialogFragment, tags its content view with 1, passes this
 * app's package name to AppUtils.openPlayStoreListing, then marks the rate dialog handled in
 * AppSettings.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

import com.jalralin.dialog.AppUtils;
import com.jalralin.instashot.app.AppSettings;

final class RateAppClickListener implements View.OnClickListener {
    final RateAppDialogFragment fragment;

    RateAppClickListener(RateAppDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.closeDialog();
        this.fragment.mContentView.setTag(Integer.valueOf(1));
        AppUtils.openPlayStoreListing(fragment.mContext, "videoeditor.videomaker.editorvideoforfriends");
        AppSettings.markRateDialogHandled(this.fragment.mContext);
    }
}
