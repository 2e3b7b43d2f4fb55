/*
 * Builds the system app-details settings intent for that one package and starts it from the stored
 * context.
 */
package com.jalralin.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * OK of the grant-permission dialog: opens Instagram's app settings, where its storage
 * permission is granted.
 */
final class GrantPermissionClickListener implements View.OnClickListener {
    final Context context;

    GrantPermissionClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", "com.instagram.android", null));
        // Starting an activity from a context that is not an Activity throws without this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            this.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
