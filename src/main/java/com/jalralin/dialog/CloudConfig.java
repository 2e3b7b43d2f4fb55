/*
 * Answers feature and device-compatibility questions from two sources of remote settings, each
 * with local fallbacks. Some checks read the "cloudsetting" SharedPreferences, where device and
 * country lists are stored as serialized HashSets; there an absent or empty entry means a built-in
 * default list applies. Other checks read keys of a JSON server config through getConfigString,
 * which returns the caller's default when the config, the key or the parse is missing.
 * loadCloudSettings starts a background fetch only when a network is connected, and hands the
 * result to a CloudSettingCallback bound to the context. Most checks catch parse errors and fall
 * back to false or to a default.
 */
package com.jalralin.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.jalralin.baseutils.utils.DeviceUtils;
import com.jalralin.baseutils.utils.Logger;
import com.jalralin.baseutils.utils.ObjectSerializer;
import com.jalralin.instashot.app.FilterConstants;
import com.jalralin.instashot.app.AppConstants;
import com.jalralin.instashot.app.AppSettings;
import com.cc.promote.utils.PromoteSettings;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CloudConfig {
    /**
     * Built-in fallback for isHwAccelerateBlocked, used when the server config has no device
     * blacklist. It is matched through AppUtils and against the lowercased Build.DEVICE.
     */
    public static final List<String> hwBlacklistModels = Arrays.asList(new String[]{"Lenovo S968t"});
    /**
     * Built-in GPU substrings for isGrainFilterBlocked, used when the server list is empty. They
     * are compared case-insensitively with the GPU model.
     */
    public static final List<String> grainFilterModels = Arrays.asList(new String[]{"gc1000", "powervr sgx 544mp"});

    /**
     * Does nothing when offline or when there is no active network. Otherwise the loader runs on a
     * new thread, so settings change later through the callback, not by the time this returns.
     */
    public static void loadCloudSettings(Context context) {
        CloudSettingCallback callback = new CloudSettingCallback(context);
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            new Thread(new CloudSettingLoader("http://config.example/setting.html", callback)).start();
        }
    }

    public static long getLastLoadTime(Context context) {
        return context.getSharedPreferences("cloudsetting", 0).getLong("lastLoadTime", 0);
    }

    public static int getUpdateFrequency(Context context) {
        // The stored number is multiplied by 1000; with the default 86400 the result is 86400000.
        return context.getSharedPreferences("cloudsetting", 0).getInt("updateFrequency", 86400) * 1000;
    }

    /**
     * Returns false when the stored flag is off, and true when no country list is stored.
     * Otherwise returns false only if the default locale's uppercased country, e.g. "id" as "ID",
     * is in the deserialized set. A list that fails to deserialize leaves the ad enabled.
     */
    public static boolean isFbAdEnabled(Context context) {
        boolean enabled = true;
        SharedPreferences sharedPreferences = context.getSharedPreferences("cloudsetting", 0);
        if (!sharedPreferences.getBoolean("enableFBAd", true)) {
            return false;
        }
        String countryList = sharedPreferences.getString("disabledFBCountryList", null);
        String country = Locale.getDefault().getCountry().toUpperCase(Locale.getDefault());
        if (countryList == null || countryList.equals("")) {
            return true;
        }
        try {
            if (((HashSet) ObjectSerializer.deserialize(countryList)).contains(country)) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enabled;
    }

    /**
     * With no stored list, the built-in default blacklist is checked. Once a list is stored, the
     * default is ignored, and a deserialization error counts as not blacklisted.
     */
    public static boolean isImageFilterBlacklisted(Context context) {
        String blackList = context.getSharedPreferences("cloudsetting", 0).getString("imageFilterBlackList", null);
        if (blackList == null || blackList.equals("")) {
            return AppUtils.anyDeviceMatches(FilterConstants.DEFAULT_IMAGE_FILTER_BLACKLIST);
        }
        try {
            if (AppUtils.anyDeviceMatchesInSet((HashSet) ObjectSerializer.deserialize(blackList))) {
                Logger.log("FilterUtils", "In BlackList");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same logic as isImageFilterBlacklisted, with the whitelist key and default list.
     */
    public static boolean isImageFilterWhitelisted(Context context) {
        String whiteList = context.getSharedPreferences("cloudsetting", 0).getString("imageFilterWhiteList", null);
        if (whiteList == null || whiteList.equals("")) {
            return AppUtils.anyDeviceMatches(FilterConstants.DEFAULT_IMAGE_FILTER_WHITELIST);
        }
        try {
            if (AppUtils.anyDeviceMatchesInSet((HashSet) ObjectSerializer.deserialize(whiteList))) {
                Logger.log("FilterUtils", "In WhiteList");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same logic as the image blacklist, with the video key and the default video list.
     */
    private static boolean isVideoFilterBlacklisted(Context context) {
        String blackList = context.getSharedPreferences("cloudsetting", 0).getString("videoFilterBlackList", null);
        if (blackList == null || blackList.equals("")) {
            return AppUtils.anyDeviceMatches(FilterConstants.DEFAULT_VIDEO_FILTER_BLACKLIST);
        }
        try {
            if (AppUtils.anyDeviceMatchesInSet((HashSet) ObjectSerializer.deserialize(blackList))) {
                Logger.log("FilterUtils", "In BlackList");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A device flagged by DeviceUtils is accepted first. After that the stored list is checked, or
     * AppConstants.BLUR_FIX_DEVICE_LIST entry by entry when no list is stored.
     */
    public static boolean isBlurFixDevice(Context context) {
        if (DeviceUtils.isBlurFixRequired()) {
            return true;
        }
        String deviceList = context.getSharedPreferences("cloudsetting", 0).getString("blurFixDeviceList", null);
        if (deviceList == null || deviceList.equals("")) {
            for (String device : AppConstants.BLUR_FIX_DEVICE_LIST) {
                if (AppUtils.isDeviceMatch(device)) {
                    return true;
                }
            }
            return false;
        }
        try {
            if (AppUtils.anyDeviceMatchesInSet((HashSet) ObjectSerializer.deserialize(deviceList))) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Parses the whole server config on each call. getString turns a stored number 5 into "5". An
     * empty key, a missing key or malformed JSON yields defaultValue.
     */
    public static String getConfigString(Context context, String key, String defaultValue) {
        String serverConfig = PromoteSettings.getServerConfig(context);
        if (!TextUtils.isEmpty(serverConfig) && !TextUtils.isEmpty(key)) {
            try {
                JSONObject json = new JSONObject(serverConfig);
                if (json.has(key)) {
                    defaultValue = json.getString(key);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    /**
     * A non-numeric value such as "abc" makes parseInt throw and yields 100, the same as an absent
     * key.
     */
    public static int getAppWallWeight(Context context) {
        String configString = getConfigString(context, "appWallWeight", "100");
        try {
            return Integer.parseInt(configString);
        } catch (Exception e) {
            e.printStackTrace();
            return 100;
        }
    }

    // Once a cloud device list is present, the result is true only if this device or its GPU matches a cloud list
    public static boolean isHwAccelerateBlocked(Context context) {
        boolean blocked = false;
        String configString = getConfigString(context, "HWAccelerateDeviceBlackList", "");
        Logger.log("CloudUtils", "deviceBlackList = " + configString);
        // With no server device list, only hwBlacklistModels decides the result.
        if (TextUtils.isEmpty(configString)) {
            if (AppUtils.anyDeviceMatches(hwBlacklistModels) || AppUtils.containsAnyListItem(hwBlacklistModels, Build.DEVICE.toLowerCase())) {
                blocked = true;
            }
        } else {
            try {
                // Each entry is a prefix, so "SM-G" blocks any model or device starting with it. A
                // parse error skips to the GPU list instead of failing.
                JSONArray deviceArray = new JSONArray(configString);
                int i = 0;
                while (i < deviceArray.length()) {
                    configString = deviceArray.getString(i);
                    if (Build.MODEL.startsWith(configString) || Build.DEVICE.startsWith(configString)) {
                        return true;
                    }
                    i++;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.log("CloudUtils", "deviceBlackList e : " + e);
            }
            // The GPU list is read only when a device list exists. Its entries are
            // case-insensitive substrings of the GPU model. Empty entries are skipped because ""
            // is contained in every string.
            configString = getConfigString(context, "HWAccelerateGPUBlackList", "");
            Logger.log("CloudUtils", "gpuBlackList = " + configString);
            if (TextUtils.isEmpty(configString)) {
                blocked = false;
            } else {
                try {
                    JSONArray gpuArray = new JSONArray(configString);
                    String gpuModel = AppSettings.getGpuModel(context);
                    for (int i2 = 0; i2 < gpuArray.length(); i2++) {
                        configString = gpuArray.getString(i2);
                        if (!configString.isEmpty() && gpuModel.toLowerCase().contains(configString.toLowerCase())) {
                            return true;
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    Logger.log("CloudUtils", "gpuBlackList e : " + e2);
                }
                blocked = false;
            }
        }
        return blocked;
    }

    /**
     * An empty GPU model blocks the filter outright. Otherwise a server list, when present,
     * replaces grainFilterModels. Matching is by case-insensitive substring: a model "PowerVR SGX
     * 544MP" matches "powervr sgx 544mp".
     */
    public static boolean isGrainFilterBlocked(Context context) {
        String gpuModel = AppSettings.getGpuModel(context);
        if (TextUtils.isEmpty(gpuModel)) {
            return true;
        }
        String configString = getConfigString(context, "grainFilterBlackList", "");
        if (TextUtils.isEmpty(configString)) {
            Iterator it = grainFilterModels.iterator();
            while (it.hasNext()) {
                if (gpuModel.toLowerCase().contains(((String) it.next()).toLowerCase())) {
                    return true;
                }
            }
            return false;
        }
        try {
            JSONArray grainArray = new JSONArray(configString);
            int i = 0;
            while (i < grainArray.length()) {
                String gpuName = grainArray.getString(i);
                if (gpuModel.toLowerCase().contains(gpuName.toLowerCase())) {
                    return true;
                }
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Allowed when there is no logControl config. Otherwise the app version must be at least
     * startVersion, and a missing startVersion sets no limit; e.g. startVersion 50 with version
     * code 49 returns false. If modelList and GPUList are both absent or empty, every device
     * passes. If not, the model or the GPU must contain an entry, ignoring case. Any parse error
     * denies logging.
     */
    public static boolean isLogAllowedForDevice(Context context) {
        String configString = getConfigString(context, "logControl", "");
        if (TextUtils.isEmpty(configString)) {
            return true;
        }
        try {
            int appVersionCode = AppUtils.getAppVersionCode(context);
            JSONObject logControl = new JSONObject(configString);
            if (appVersionCode < logControl.optInt("startVersion", appVersionCode)) {
                return false;
            }
            JSONArray modelList = logControl.optJSONArray("modelList");
            JSONArray gpuList = logControl.optJSONArray("GPUList");
            if ((modelList == null || modelList.length() == 0) && (gpuList == null || gpuList.length() == 0)) {
                return true;
            }
            if (modelList != null) {
                for (int i = 0; i < modelList.length(); i++) {
                    if (Build.MODEL.toLowerCase().contains(modelList.getString(i).toLowerCase())) {
                        return true;
                    }
                }
            }
            if (gpuList != null) {
                String gpuModel = AppSettings.getGpuModel(context);
                for (int i2 = 0; i2 < gpuList.length(); i2++) {
                    if (gpuModel.toLowerCase().contains(gpuList.getString(i2).toLowerCase())) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true both when logControl is absent and when it fails to parse.
     */
    public static boolean isLogWriteEnabled(Context context) {
        String configString = getConfigString(context, "logControl", "");
        if (!TextUtils.isEmpty(configString)) {
            try {
                return new JSONObject(configString).optBoolean("enabledWrite", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Reads logControl.maxFileSize, or 400000 when the key is absent or the config cannot be
     * parsed.
     */
    public static int getLogMaxFileSize(Context context) {
        String configString = getConfigString(context, "logControl", "");
        if (!TextUtils.isEmpty(configString)) {
            try {
                return new JSONObject(configString).optInt("maxFileSize", 400000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 400000;
    }

    /**
     * Falls back to the built-in endpoint when logControl or serverUrl is missing.
     */
    public static String getLogServerUrl(Context context) {
        String configString = getConfigString(context, "logControl", "");
        if (!TextUtils.isEmpty(configString)) {
            try {
                return new JSONObject(configString).optString("serverUrl", "feedback.example/error_service_zip.php");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "feedback.example/error_service_zip.php";
    }

    /**
     * Passes only if FilterConstants allows filters and the device is on neither the video nor the
     * image blacklist. A whitelisted device then passes. Any other device fails when its GPU name
     * contains "VideoCore IV".
     */
    public static boolean isFilterSupported(Context context) {
        Logger.log("FilterUtils", "isVideoFilterSupported");
        if (FilterConstants.isSupported(context) && !isVideoFilterBlacklisted(context)) {
            Logger.log("FilterUtils", "isPhotoFilterSupported");
            if (FilterConstants.isSupported(context) && !isImageFilterBlacklisted(context)) {
                if (isImageFilterWhitelisted(context)) {
                    Logger.log("FilterUtils", "In WhiteList");
                } else {
                    String gpuModel = AppSettings.getGpuModel(context);
                    Logger.log("FilterUtils", "GPU model=" + gpuModel);
                    if (!TextUtils.isEmpty(gpuModel) && (gpuModel.equalsIgnoreCase("VideoCore IV HW") || gpuModel.contains("VideoCore IV"))) {
                        return false;
                    }
                }
                return true;
            }
            Logger.log("FilterUtils", "No supported");
            return false;
        }
        Logger.log("FilterUtils", "No supported");
        return false;
    }

    /**
     * The value is a bitmask read from a nested key of the same name inside the JSON. The default
     * 1 sets only the lowest bit.
     */
    private static int getMobvistaInitControl(Context context) {
        String configString = getConfigString(context, "mobvistaInitControl", "");
        if (!TextUtils.isEmpty(configString)) {
            try {
                return new JSONObject(configString).optInt("mobvistaInitControl", 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 1;
    }

    public static boolean isMobvistaBannerEnabled(Context context) {
        // Tests bit value 1; with the default mask 1, only this check is true.
        return (getMobvistaInitControl(context) & 1) != 0;
    }

    public static boolean isMobvistaInterstitialEnabled(Context context) {
        // Tests bit value 2; a mask of 3 enables this check and the banner check but not the
        // native one.
        return (getMobvistaInitControl(context) & 2) != 0;
    }

    public static boolean isMobvistaNativeEnabled(Context context) {
        // Tests bit value 4.
        return (getMobvistaInitControl(context) & 4) != 0;
    }

    public static boolean isRateForbiddenInIndonesia(Context context) {
        // Boolean.parseBoolean never throws and returns true only for "true" in any case. A
        // configured "yes" gives false, and a missing key gives true.
        String configString = getConfigString(context, "ForbiddenRateIndonesia", "true");
        if (!TextUtils.isEmpty(configString)) {
            try {
                return Boolean.parseBoolean(configString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    // Runnable that is handed a string before it runs
    public abstract static class ResultRunnable implements Runnable {
        protected String result;

        /**
         * result is null until this is called.
         */
        public final void setResult(String result) {
            this.result = result;
        }
    }
}
