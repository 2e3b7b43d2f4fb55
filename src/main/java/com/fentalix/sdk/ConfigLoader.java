package com.fentalix.sdk;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigLoader {
    private final Context context;
    private String placementId;

    public ConfigLoader(Context context, String placementId) {
        this.placementId = placementId;
        this.context = context;
    }

    public ConfigLoader(Context context) {
        this.context = context;
    }

    public void initConfig() throws ADError, JSONException {
        synchronized (ConfigLoader.class) {
            if (context == null) {
                return;
            }
            // request again only after cf_freq hours have passed since the last config request
            long interval = SpHelper.getLong2(context, "cf_freq", 6L);
            long timeStamp = SpHelper.getLong2(context, "lastRequestConfigTime", 0);
            long result = (System.currentTimeMillis() - timeStamp) / (60 * 60 * 1000);
            SdkLog.formatMessage(" initConfig -----------------------  " + result + "::::" + interval);
            if (result < 0 || result < interval || GlobalConfig.pidMap.containsKey(placementId)) {
                return;
            }
            if (TextUtils.isEmpty(GlobalConfig.appVersion)) {
                try {
                    GlobalConfig.packageName = context.getPackageName();
                    GlobalConfig.appVersion = "" + context.getPackageManager().getPackageInfo(GlobalConfig.packageName, 0).versionName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String walrus = SdkUtils.getSecretKey("");
            if (TextUtils.isEmpty(walrus)) {
                return;
            }
            JSONObject properties = buildRequestBody(context);
            SdkLog.formatMessage("initConfig---------------" + properties.toString());
            String encrypted = AesCipher.encrypt(properties.toString());
            if (TextUtils.isEmpty(encrypted)) {
                return;
            }
            HttpRequestResult response = HttpRequesterFactory.createPortability()
                    .send(SdkUtils.buildConfigUrl(context, walrus), null, encrypted);
            if (response != null && response.responseCode == 200) {
                if (response.result == null) {
                    throw ADError.CONFIG_ERROR;
                }
            } else {
                restorePidCache();
                return;
            }


            String rs = response.result;

            if (!TextUtils.isEmpty(rs)) {
                String decrypted = AesCipher.decrypt(rs);
                SdkLog.formatMessage("initConfig----------result--------" + decrypted);
                if (!TextUtils.isEmpty(decrypted)) {
                    JSONObject json = new JSONObject(decrypted);

                    if (json.has("conf")) {
                        SpHelper.saveLong(context, "lastRequestConfigTime", System.currentTimeMillis());
                        JSONObject conf = json.getJSONObject("conf");

                        //parse fan pid
                        try {
                            if (conf.has("fan_pid")) {
                                JSONObject fanPid = new JSONObject(conf.getString("fan_pid"));
                                GlobalConfig.pidMap.putAll(SdkUtils.parsePidMap(fanPid));
                                SpHelper.saveString(context, "fan_pid", conf.getString("fan_pid"));
                            }
                        } catch (Exception ignored) {
                        }
                        if (conf.has("fan_timeout")) {
                            SpHelper.saveInt(context, "fan_timeout",
                                    conf.getInt("fan_timeout"));
                        }
                        if (conf.has("fan_cache_time")) {
                            SpHelper.saveInt(context, "fan_cache_time", conf.getInt("fan_cache_time"));
                        }
                        if (conf.has("fan_show_time_min")) {
                            SpHelper.saveInt(context, "fan_show_time_min", conf.getInt("fan_show_time_min"));
                        }

                        if (conf.has("fan_error_freq")) {
                            SpHelper.saveInt(context, "fan_error_freq",
                                    conf.getInt("fan_error_freq"));
                        }

                        if (conf.has("cut_sw")) {
                            SpHelper.saveInt(context, "cut_sw",
                                    conf.getInt("cut_sw"));
                        }
                        if (conf.has("cut_ao")) {
                            boolean cutAount = "on".equals(conf.getString("cut_ao"));
                            SpHelper.saveBoolean(context, "cut_ao",
                                    cutAount);
                        }

                        if (conf.has("bcr_sw")) {
                            boolean bcrSw = "on".equals(conf.getString("bcr_sw"));
                            SpHelper.saveBoolean(context, "bcr_sw", bcrSw);
                        }

                        if (conf.has("ad_ao")) {
                            boolean adAountOpen = "on".equals(conf.getString("ad_ao"));
                            SpHelper.saveBoolean(context, "ad_ao",
                                    adAountOpen);
                        }
                        if (conf.has("fan_cache_switch")) {
                            boolean fan_cache_switch = "on".equals(conf.getString("fan_cache_switch"));
                            SpHelper.saveBoolean(context, "fan_cache_switch",
                                    fan_cache_switch);
                        }
                        if (conf.has("ad_req_freq")) {
                            SpHelper.saveInt(context, "ad_req_freq",
                                    conf.getInt("ad_req_freq"));
                        }

                        if (conf.has("eup_sw")) {
                            SpHelper.saveBoolean(context, "eup_sw",
                                    "on".equals(conf.getString("eup_sw")));
                        }

                        if (conf.has("debug")) {
                            boolean isDebug = "on".equals(conf.getString("debug"));
                            SpHelper.saveBoolean(context, "debug",
                                    isDebug);
                            SdkLogger.enabled = isDebug;
                        }

                        if (conf.has("flog_sw")) {
                            boolean isLog = "on".equals(conf.getString("flog_sw"));
                            SpHelper.saveBoolean(context, "flog_sw", isLog);
                        }

                        if (conf.has("cut_type")) {
                            SpHelper.saveInt(context, "cut_type",
                                    conf.getInt("cut_type"));
                        }
                        if (conf.has("na_sc_time")) {
                            SpHelper.saveLong(context, "na_sc_time",
                                    conf.getLong("na_sc_time"));
                        }
                        if (conf.has("na_sc_count")) {
                            SpHelper.saveLong(context, "na_sc_count",
                                    conf.getLong("na_sc_count"));
                        }
                        if (conf.has("mc")) {
                            boolean safeMode = "on".equals(conf.getString("mc"));
                            SpHelper.saveBoolean(context, "mc", safeMode);
                        }
                        // parse host
                        if (conf.has("host")) {
                            JSONObject host = conf.getJSONObject("host");
                            if (host.has("ad")) {
                                GlobalConfig.adHost = host.getString("ad");
                                SpHelper.saveString(context, "ad", host.getString("ad"));
                            }

                            if (host.has("clk")) {
                                GlobalConfig.clickHost = host.getString("clk");
                                SpHelper.saveString(context, "clk", host.getString("clk"));
                            }
                            if (host.has("php")) {
                                GlobalConfig.phpHost = host.getString("php");
                                SpHelper.saveString(context, "php", host.getString("php"));
                            }
                        } else {
                            throw ADError.CONFIG_ERROR;
                        }

                        if (conf.has("x_sw")) {
                            boolean xSw = "on".equals(conf.getString("x_sw"));
                            SpHelper.saveBoolean(context, "x_sw", xSw);

                            boolean bzSw = "on".equals(conf.optString("bz_up_sw"));
                            SpHelper.saveBoolean(context, "bz_up_sw", bzSw);
                        }

                        if (conf.has("px_sw")) {
                            boolean pxSw = "on".equals(conf.getString("px_sw"));
                            SpHelper.saveBoolean(context, "px_sw", pxSw);
                        }

                        if (conf.has("px_freq")) {
                            long pxFreq = conf.getLong("px_freq") * 1000;
                            SpHelper.saveLong(context, "px_freq", pxFreq);
                        }

                        if (conf.has("cf_freq")) {
                            SpHelper.saveLong(context, "cf_freq", conf.getLong("cf_freq"));
                        }

                        if (conf.has("m_path")) {
                            SpHelper.saveString(context, "m_path", conf.getString("m_path"));
                        }
                        if (conf.has("m_uri")) {
                            SpHelper.saveString(context, "m_uri", conf.getString("m_uri"));
                        }
                        if (conf.has("pg_ct")) {
                            SpHelper.saveInt(context, "pg_ct", conf.getInt("pg_ct"));
                        }
                    }

                }
            }
        }
    }

    private void restorePidCache() {
        if (GlobalConfig.pidMap.isEmpty()) {
            String cachedPid = SpHelper.getString2(context, "fan_pid", "");
            if (!TextUtils.isEmpty(cachedPid)) {
                try {
                    JSONObject fanPid = new JSONObject(cachedPid);
                    GlobalConfig.pidMap.putAll(SdkUtils.parsePidMap(fanPid));
                } catch (JSONException ignored) {
                }
            }
        }
    }

    private JSONObject buildRequestBody(Context context) {
        JSONObject body = new JSONObject();
        try {
            body.put("conf_version", "5");
            body.put("aid", Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID));
            body.put("gaid", SpHelper.getString2(context, "android_adid", ""));
            body.put("mac", SpHelper.getString2(context, "mac", ""));
            body.put("serial", SpHelper.getString2(context, "serial_number", ""));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        try {
            DeviceInfo deviceInfo = (DeviceInfo) SdkUtils.getStoredObject(context, "mobi_device");
            if (deviceInfo != null) {
                body.put("imei", deviceInfo.getImei());
                body.put("os_version", deviceInfo.getOsVersionName());
            }

            body.put("sdk_version", "5.0.0.3.4230");
            body.put("app_pkg", GlobalConfig.packageName);
            body.put("app_version", GlobalConfig.appVersion);
            String lang = Locale.getDefault().getLanguage();
            if ("in".equals(lang)) {
                lang = "id";
            }
            body.put("language", lang);
            body.put("country", Locale.getDefault().getCountry());
            body.put("network_type", SdkUtils.getNetworkType(context) + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return body;
    }
}
