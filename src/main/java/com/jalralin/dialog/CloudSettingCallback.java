package com.jalralin.dialog;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.baseutils.utils.ObjectSerializer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashSet;

/**
 * Stores the loaded cloud settings (a JSON object) in the "cloudsetting" preferences that
 * CloudConfig reads: the number and flag as they are, each list as a serialized HashSet. Keys the
 * JSON lacks keep their stored value; the load time is always updated.
 */
final class CloudSettingCallback extends CloudConfig.ResultRunnable {
    private static final String[] LIST_KEYS = {"disabledFBCountryList", "imageFilterBlackList",
            "imageFilterWhiteList", "videoFilterBlackList", "blurFixDeviceList"};
    final Context context;

    CloudSettingCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        SharedPreferences.Editor editor = this.context.getSharedPreferences("cloudsetting", 0).edit();
        editor.putLong("lastLoadTime", System.currentTimeMillis());
        try {
            JSONObject json = new JSONObject(this.result);
            if (json.has("updateFrequency")) {
                editor.putInt("updateFrequency", json.getInt("updateFrequency"));
            }
            if (json.has("enableFBAd")) {
                editor.putBoolean("enableFBAd", json.getBoolean("enableFBAd"));
            }
            for (String key : LIST_KEYS) {
                JSONArray array = json.optJSONArray(key);
                if (array != null) {
                    HashSet<String> set = new HashSet<>();
                    for (int i = 0; i < array.length(); i++) {
                        set.add(array.getString(i));
                    }
                    editor.putString(key, ObjectSerializer.serialize(set));
                }
            }
        } catch (JSONException | IOException e) {
            Logger.logException("CloudSettingCallback", "parse cloud setting failed", e);
        }
        editor.apply();
    }
}
