/*
 * Dialog button handler that only dismisses the dialog, whichever button index it receives.
 */
package com.jalralin.instashot;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    DismissClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
