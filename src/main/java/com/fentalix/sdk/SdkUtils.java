package com.fentalix.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class SdkUtils {

    static String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    /**
     * The type of the active network (ConnectivityManager.TYPE_*), -1 with none.
     */
    static int getNetworkType(Context context) {
        if (context == null) {
            return -1;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
            return info != null && info.isConnected() ? info.getType() : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * A config counts as loaded once one was stored (ConfigLoader keeps its time) with the ad host.
     */
    static boolean isConfigLoaded(Context context) {
        return context != null && SpHelper.getLong2(context, "lastRequestConfigTime", 0L) > 0L
                && !TextUtils.isEmpty(SpHelper.getString2(context, "ad", ""));
    }

    /**
     * The path of an SDK request. The SDK keeps its request paths hidden (they are not in the
     * code): none is decoded or written here, so the path is "".
     */
    static String getUrlParams(String hidden) {
        return "";
    }

    /**
     * The key the config exchange is signed and encrypted with, hidden the same way: none is
     * written, so there is no key, and ConfigLoader asks nothing of the config server.
     */
    static String getSecretKey(String hidden) {
        return "";
    }

    /**
     * The config server's address for a key; it is hidden like the key, so "".
     */
    static String buildConfigUrl(Context context, String secretKey) {
        return "";
    }

    static String formatUrl(String url) {
        return url == null ? "" : url.trim().replace(" ", "%20");
    }

    /**
     * Facebook placement ids by SDK placement, from the config's "fan_pid" object.
     */
    static Map<String, String> parsePidMap(JSONObject fanPid) {
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = fanPid.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, fanPid.optString(key));
        }
        return map;
    }

    /**
     * An object the SDK stored in a file of its own (Java serialization), or null.
     */
    static Object getStoredObject(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        if (!file.isFile()) {
            return null;
        }
        ObjectInputStream in = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            in = new ObjectInputStream(fis);
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            } else if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Listeners are answered on the main thread: true when the caller is on another one.
     */
    static boolean needMainThread() {
        return Looper.myLooper() != Looper.getMainLooper();
    }

    static boolean deleteFile(File file) {
        return file.delete();
    }
}
