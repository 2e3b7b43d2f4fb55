/*
 * Handles the give-five-stars button: it closes the dialog, tags the clicked view with 1, opens
 * the store listing for the activity's own package name, and records through AppSettings that the
 * rate prompt was shown.
 */
package com.jalralin.dialog;

import android.app.Dialog;
import android.view.View;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.instashot.BaseActivity;
import com.jalralin.instashot.app.AppSettings;

final class RateGiveFiveStarListener implements View.OnClickListener {
    final Dialog dialog;

    final BaseActivity activity;

    RateGiveFiveStarListener(Dialog dialog, BaseActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger.e("TesterLog-Rate", "点击Give 5 Star");

        dialog.dismiss();
        // Tag 1 marks a positive choice, as opposed to 0 for cancel.
        v.setTag(Integer.valueOf(1));
        AppUtils.openPlayStoreListing(activity, activity.getPackageName());
        AppSettings.setRatePrompted(activity);
    }
}
