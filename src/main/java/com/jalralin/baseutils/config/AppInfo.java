package com.jalralin.baseutils.config;

import java.util.Map;

/**
 * The app details AppConfig.applyInfo copies into ConfigStore.
 */
public final class AppInfo {
    private int mode;
    private String packageName;
    private String versionName;
    private String channel;
    private String language;
    private String country;
    private String deviceModel;
    private String osVersion;
    private String userId;
    private String installId;
    private String serverHost;
    private String uploadPath;
    private String logTag;
    private Map<String, String> extras;

    public int getMode() {
        return mode;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getChannel() {
        return channel;
    }

    public String getLanguage() {
        return language;
    }

    public String getCountry() {
        return country;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getUserId() {
        return userId;
    }

    public String getInstallId() {
        return installId;
    }

    public String getServerHost() {
        return serverHost;
    }

    public String getUploadPath() {
        return uploadPath;
    }

    public String getLogTag() {
        return logTag;
    }

    public Map<String, String> getExtras() {
        return extras;
    }
}
