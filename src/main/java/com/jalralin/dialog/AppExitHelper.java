/*
 * Sends the user from any activity back to MainActivity and drops the current session's media and
 * audio clips. backToHome builds an explicit intent for MainActivity, starts it from the given
 * activity and finishes that activity. It then records the return in hasBackedHome and clears the
 * MediaClipManager and AudioClipManager instances obtained through the stored context.
 */
package com.jalralin.dialog;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.instashot.MainActivity;
import com.jalralin.instashot.common.AudioClipManager;
import com.jalralin.instashot.common.MediaClipManager;

public final class AppExitHelper {
    private long lastExitTime;
    /**
     * Used only to fetch the clip manager instances; the intent is started from the activity
     * passed in.
     */
    private Context context;
    /**
     * Becomes true after a return home and is never reset in this class.
     */
    private boolean hasBackedHome;

    public AppExitHelper(Context context2) {
        this.lastExitTime = 0;
        this.hasBackedHome = false;
        this.context = context2;
    }

    /**
     * Returns false for a null activity or when starting MainActivity throws. hasBackedHome is set
     * only on success, and the project's clips and music are cleared then.
     */
    public final boolean backToHome(AppCompatActivity appCompatActivity) {
        if (appCompatActivity != null) {
            System.currentTimeMillis();
            // Any exception from starting, finishing or clearing lands in the catch below, is
            // logged, and ends in a false result.
            try {
                Intent intent = new Intent();
                intent.setFlags(67108864);
                intent.setClass(appCompatActivity, MainActivity.class);
                appCompatActivity.startActivity(intent);
                // Finishing the caller after the start removes it, so going back does not return
                // to it.
                appCompatActivity.finish();
                this.hasBackedHome = true;
                Logger.e("AppExitUtils", "mHasAppBackHome=" + this.hasBackedHome);
                MediaClipManager.getInstance(this.context).clear();
                AudioClipManager.getInstance(this.context).clear();
                Logger.e("AppExitUtils", "Back to MainActivity: destroy bitmaps and items");
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e("AppExitUtils", "Back to home activity:" + e.getMessage());
            }
        }
        return false;
    }
}
