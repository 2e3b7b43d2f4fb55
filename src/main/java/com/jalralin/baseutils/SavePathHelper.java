/*
 * Resolves the default save folder. A stored "savePath" preference is used if FileUtils.exists
 * accepts it. Otherwise a folder named after AppConfig's app name, directly under the external
 * storage root, is used and created if missing. Nothing here writes the preference.
 */
package com.jalralin.baseutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.jalralin.baseutils.utils.FileUtils;

import java.io.File;

final class SavePathHelper {

    private static SharedPreferences getPrefs(Context context) {
        SharedPreferences prefs;
        try {
            // Private preferences file shared by both lookups below.
            prefs = context.getSharedPreferences("BaseUtilsConfig", Context.MODE_PRIVATE);
        } catch (NullPointerException expected) {
            expected.printStackTrace();
            prefs = context.getSharedPreferences("BaseUtilsConfig", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static String getSavePath(Context context) {
        String savePath;
        if (getPrefs(context).contains("savePath")) {
            savePath = getPrefs(context).getString("savePath", null);
            // A stored path that no longer exists falls through to the default folder.
            if (FileUtils.exists(savePath)) {
                return savePath;
            }
        }

        // The provider's name when one is set, otherwise the fixed fallback name, so a different
        // name gives a different folder.
        String appName = AppConfig.getInstance().getAppName();
        savePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/" + appName;

        File containerDirectory = new File(savePath);
        // A plain file that has the folder's name is deleted so the directory can be created in
        // its place.
        if (containerDirectory.exists() && !containerDirectory.isDirectory()) {
            containerDirectory.delete();
        }
        if (!containerDirectory.exists()) {
            if (!containerDirectory.mkdirs()) {
                if (!containerDirectory.isDirectory()) {
                    if (!containerDirectory.mkdirs()) {
                        if (containerDirectory.isDirectory()) {
                        }
                    }
                }
            }
        }
        // Returned whether or not the directory could be created.
        return savePath;
    }
}
