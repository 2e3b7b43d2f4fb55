package com.jalralin.instashot.udpate;

import android.content.Context;

import com.jalralin.instashot.app.AppSettings;

/**
 * The state of the app-update check: 2 means a newer version is out (the rate dialog then keeps its
 * "give 5 stars" label). The check's answer is kept under "UpdateState"; nothing newer is known until one is stored.
 */
public final class UpdateChecker {

    public static int getUpdateState(Context context) {
        return AppSettings.getPreferences(context).getInt("UpdateState", 0);
    }
}
