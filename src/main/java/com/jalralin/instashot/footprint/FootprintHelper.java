/*
 * Stores a FootprintInfo record as a comma-joined string under one preferences key, and reads it
 * back. saveFootprint overwrites the record only in these cases: none is stored, the stored one is
 * disabled, destroy is true, or its tag equals className. The new record's enabled flag takes the
 * destroy argument, and the record carries the current process id.
 */
package com.jalralin.instashot.footprint;

import android.content.Context;
import android.os.Process;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.instashot.app.AppSettings;

public final class FootprintHelper {
    public static FootprintInfo getFootprint(Context context) {
        return FootprintInfo.parse(AppSettings.getPreferences(context).getString("SCREEN_FOOTPRINT", ""));
    }

    public static void saveFootprint(Context context, String className, boolean destroy) {
        FootprintInfo current = getFootprint(context);
        if (current == null || !current.enabled || destroy || current.tag.equals(className)) {
            FootprintInfo newFootprint = new FootprintInfo();
            newFootprint.enabled = destroy;
            newFootprint.tag = className;
            newFootprint.pid = Process.myPid();
            AppSettings.getPreferences(context).edit().putString("SCREEN_FOOTPRINT", newFootprint.toString()).apply();
            Logger.e("FootPrint", newFootprint.toString());
        }
    }

    public static void clearFootprint(Context context) {
        AppSettings.getPreferences(context).edit().remove("SCREEN_FOOTPRINT").apply();
    }
}
