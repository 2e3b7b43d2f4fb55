/*
 * Gives app-wide settings. Each getter delegates to the registered AppInfoProvider when one is
 * set, and otherwise returns a built-in value or uses SavePathHelper. applyInfo is separate from
 * the provider: it copies AppInfo fields into ConfigStore's static fields. The fallback save path
 * itself calls back into getAppName, so the folder name follows the provider if one is set.
 */
package com.jalralin.baseutils;

import android.content.Context;
import android.text.TextUtils;

import com.jalralin.baseutils.config.AppInfo;
import com.jalralin.baseutils.utils.ConfigStore;
import com.jalralin.baseutils.utils.FileUtils;

import java.util.List;

public final class AppConfig {

    private static AppConfig instance;
    /**
     * Null until setInfoProvider is called; every getter checks it to choose between the provider
     * and its fallback, and passing null restores the fallbacks.
     */
    private AppInfoProvider infoProvider;

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public final void setInfoProvider(AppInfoProvider provider) {
        infoProvider = provider;
    }

    /**
     * A null AppInfo changes nothing. Strings are copied only when non-empty and extras only when
     * non-null, so empty values keep what ConfigStore already holds; for example, a channel of ""
     * leaves ConfigStore.channel unchanged.
     */
    public static void applyInfo(AppInfo mInfo) {
        if (mInfo == null) {
            return;
        }
        // Mode is the one field that is copied unconditionally.
        ConfigStore.mode = mInfo.getMode();
        if (!TextUtils.isEmpty(mInfo.getPackageName())) {
            ConfigStore.packageName = mInfo.getPackageName();
        }
        if (!TextUtils.isEmpty(mInfo.getVersionName())) {
            ConfigStore.versionName = mInfo.getVersionName();
        }
        if (!TextUtils.isEmpty(mInfo.getChannel())) {
            ConfigStore.channel = mInfo.getChannel();
        }
        if (!TextUtils.isEmpty(mInfo.getLanguage())) {
            ConfigStore.language = mInfo.getLanguage();
        }
        if (!TextUtils.isEmpty(mInfo.getCountry())) {
            ConfigStore.country = mInfo.getCountry();
        }
        if (!TextUtils.isEmpty(mInfo.getDeviceModel())) {
            ConfigStore.deviceModel = mInfo.getDeviceModel();
        }
        if (!TextUtils.isEmpty(mInfo.getOsVersion())) {
            ConfigStore.osVersion = mInfo.getOsVersion();
        }
        if (!TextUtils.isEmpty(mInfo.getUserId())) {
            ConfigStore.userId = mInfo.getUserId();
        }
        if (!TextUtils.isEmpty(mInfo.getInstallId())) {
            ConfigStore.installId = mInfo.getInstallId();
        }
        if (!TextUtils.isEmpty(mInfo.getServerHost())) {
            ConfigStore.serverHost = mInfo.getServerHost();
        }
        if (!TextUtils.isEmpty(mInfo.getUploadPath())) {
            ConfigStore.uploadPath = mInfo.getUploadPath();
        }
        if (!TextUtils.isEmpty(mInfo.getLogTag())) {
            ConfigStore.logTag = mInfo.getLogTag();
        }
        if (mInfo.getExtras() != null) {
            ConfigStore.extras = mInfo.getExtras();
        }
    }

    public final String getEmail() {
        if (infoProvider != null) {
            return infoProvider.getEmail();
        }
        return "support@mail.example";
    }

    /**
     * The context is used only on the fallback path; the provider's getSavePath takes none.
     */
    public final String getSavePath(Context context) {
        if (infoProvider != null) {
            return infoProvider.getSavePath();
        }
        return SavePathHelper.getSavePath(context);
    }

    public final String getAppName() {
        if (infoProvider != null) {
            return infoProvider.getAppName();
        }
        return "Video Maker";
    }

    /**
     * The fallback creates a ".log" folder under the save path before returning it; a path from
     * the provider is returned unchecked.
     */
    public final String getLogPath(Context context) {
        if (infoProvider != null) {
            return infoProvider.getLogPath();
        }
        String logPath = SavePathHelper.getSavePath(context) + "/.log";
        FileUtils.ensureDirectory(logPath);
        return logPath;
    }

    public final String getAppId() {
        if (infoProvider != null) {
            return infoProvider.getAppId();
        }
        return "";
    }

    /**
     * Returns null when no provider is set, so callers must check.
     */
    public final List<String> getTags() {
        if (infoProvider != null) {
            return infoProvider.getTags();
        }
        return null;
    }

    public final String getFeedbackUrl() {
        if (infoProvider != null) {
            return infoProvider.getFeedbackUrl();
        }
        return "feedback.service.example/error_service_zip.php";
    }

    /**
     * With no provider set, this and isDebugMode both report true.
     */
    public final boolean isProduction() {
        return infoProvider == null || infoProvider.isProduction();
    }

    public final boolean isDebugMode() {
        return infoProvider == null || infoProvider.isDebugMode();
    }

    /**
     * Null when no provider is set.
     */
    public final Context getContext() {
        return infoProvider == null ? null : infoProvider.getContext();
    }

    /**
     * Registered through setInfoProvider; each value it returns is passed back by the matching
     * getter as is.
     */
    public interface AppInfoProvider {
        String getAppId();

        String getAppName();

        Context getContext();

        String getEmail();

        String getFeedbackUrl();

        String getLogPath();

        String getSavePath();

        List<String> getTags();

        boolean isDebugMode();

        boolean isProduction();	
    }

}
