/*
 * Reads and writes a CrashFootprint as a JSON string under the CrashFootprint key in the app's
 * main preferences. saveFootprint first reads the stored footprint, decides whether to replace it,
 * and stamps the new one with the current process id before writing it with apply().
 */
package com.jalralin.monitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.text.TextUtils;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.ga.WorkspaceAnalytics;

public final class CrashFootprintStore {
  public static CrashFootprint getFootprint(Context context) {
    SharedPreferences preferences = AppSettings.getPreferences(context);
    String jsonString = preferences.getString("CrashFootprint", "");
    return CrashFootprint.parse(jsonString);
  }

  public static void saveFootprint(Context context, int versionCode, String screen, boolean isInScreen) {
    CrashFootprint crashFootprint = CrashFootprintStore.getFootprint(context);
    // A new footprint is written unless the stored one is in-screen, this call is a leave event,
    // and the screens differ. With stored in-screen "A", leaving "B" saves nothing, while leaving
    // "A" saves.
    if (crashFootprint == null || !crashFootprint.getInScreen() || isInScreen
        || TextUtils.equals(crashFootprint.getScreen(), screen)) {
      CrashFootprint footprint = new CrashFootprint();
      footprint.setScreen(screen);
      footprint.setInScreen(isInScreen);
      footprint.setVersionCode(versionCode);
      footprint.setPid(Process.myPid());
      WorkspaceAnalytics.logWorkspaceScreen(screen, isInScreen);
      String jsonString = footprint.toString();
      AppSettings.getPreferences(context).edit().putString("CrashFootprint", jsonString).apply();
      Logger.e("MonitorRestoreUtils", "setCrashScreenFootprint=" + jsonString);
    }
  }
}
