/*
 * Updates the rating settings when the rating prompt closes, unless the prompt was opened from
 * settings or the layout's tag holds a non-zero Integer. It reads the show count that
 * showEnjoyUsingAppDialog already raised. A count of 1 with a check count of at least 3 sets the
 * rate status to -2, and a count of 2 disables the prompt.
 */
package com.jalralin.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.jalralin.instashot.BaseActivity;
import com.jalralin.instashot.app.AppSettings;

final class RateDismissListener implements DialogInterface.OnDismissListener {
    final View view;
    final boolean fromSettings;
    final BaseActivity activity;

    RateDismissListener(View view, boolean fromSettings, BaseActivity activity) {
        this.view = view;
        this.fromSettings = fromSettings;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        Integer integer = (Integer) this.view.getTag();
        if ((integer == null || integer.intValue() == 0) && !this.fromSettings) {
            int rateStatus = AppSettings.getRateShowCount(this.activity);
            if (rateStatus == 1 && AppSettings.getRateCheckCount(this.activity) >= 3) {
                AppSettings.setRateStatus(this.activity, -2);
            } else if (rateStatus == 2) {
                AppSettings.disableRateDialog(this.activity);
            }
        }
    }
}
