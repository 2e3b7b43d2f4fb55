/*
 * A small record of where the app was (screen name, whether it was inside that screen, process id
 * and version code) that converts to and from a JSON string for storage. Setters return this so
 * calls can be chained. toString builds the JSON and parse rebuilds an instance, each reporting
 * success or failure to WorkspaceAnalytics.
 */
package com.jalralin.monitor;

import android.text.TextUtils;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.instashot.ga.WorkspaceAnalytics;

import org.json.JSONObject;

public final class CrashFootprint {
  private String mScreen;
  /**
   * A boxed Boolean, so it is null on a fresh instance until setInScreen or parse fills it.
   */
  private Boolean mIsInScreen;
  private int mPid;
  private int mVersionCode;

  public String getScreen() {
    return mScreen;
  }

  public CrashFootprint setScreen(String screen) {
    mScreen = screen;
    return this;
  }

  public Boolean getInScreen() {
    return mIsInScreen;
  }

  public CrashFootprint setInScreen(Boolean inScreen) {
    mIsInScreen = inScreen;
    return this;
  }

  public int getPid() {
    return mPid;
  }

  public CrashFootprint setPid(int pid) {
    mPid = pid;
    return this;
  }

  public int getVersionCode() {
    return mVersionCode;
  }

  public CrashFootprint setVersionCode(int versionCode) {
    mVersionCode = versionCode;
    return this;
  }

  @Override
  public String toString() {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("mScreen", mScreen);
      // JSONObject.put with a null value removes the key, so an unset screen or in-screen flag is
      // left out of the JSON.
      jsonObject.put("mIsInScreen", mIsInScreen);
      jsonObject.put("mPid", mPid);
      jsonObject.put("mVersionCode", mVersionCode);
      WorkspaceAnalytics.logPackFootprint(true);
    } catch (Exception e) {
      e.printStackTrace();
      WorkspaceAnalytics.logPackFootprint(false);
      Logger.logException("CrashFootprint", "format JSON failed: occur exception", e);
    }
    // After an exception the JSON may hold only some fields; it is still returned, not null.
    return jsonObject.toString();
  }

  public static CrashFootprint parse(String jsonString) {
    // Null or empty input returns null without any logging.
    if (!TextUtils.isEmpty(jsonString)) {
      CrashFootprint data = new CrashFootprint();
      try {
        JSONObject jsonObject = new JSONObject(jsonString);
        // The opt calls fill missing keys with defaults (an empty string, false or 0), so JSON
        // written without mScreen reads back with an empty screen.
        data.mScreen = jsonObject.optString("mScreen");
        data.mIsInScreen = jsonObject.optBoolean("mIsInScreen");
        data.mPid = jsonObject.optInt("mPid");
        data.mVersionCode = jsonObject.optInt("mVersionCode");
        WorkspaceAnalytics.logUnpackFootprint(true);
        return data;
      } catch (Exception e) {
        e.printStackTrace();
        Logger.logException("CrashFootprint", "Parse CrashFootprint failed: json exception", e);
        WorkspaceAnalytics.logUnpackFootprint(false);
      }
    }
    return null;
  }
}
