/*
 * Answers each query that the base-utilities configuration makes about the app. The id, save path,
 * log path, feedback URL and the two flags are read through the static application context on
 * every call. The name, contact address and tag list are fixed literals. No method reads the held
 * application reference.
 */
package com.jalralin.instashot;

import android.content.Context;

import com.jalralin.baseutils.AppConfig;
import com.jalralin.dialog.AppUtils;
import com.jalralin.dialog.CloudConfig;
import com.jalralin.instashot.app.AppSettings;

import java.util.Arrays;
import java.util.List;

final class ApplicationInfoProvider implements AppConfig.AppInfoProvider {
    final InstashotApplication application;

    ApplicationInfoProvider(InstashotApplication application) {
        this.application = application;
    }

    @Override
    public final String getAppId() {
        return AppSettings.getAppId(InstashotApplication.getAppContext());
    }

    @Override
    public final String getSavePath() {
        return AppSettings.getSavePath(InstashotApplication.getAppContext());
    }

    @Override
    public final String getAppName() {
        return "Video Maker";
    }

    @Override
    public final String getEmail() {
        return "support@mail.example";
    }

    @Override
    public final String getLogPath() {
        return AppUtils.getLogDirectory(InstashotApplication.getAppContext());
    }

    @Override
    public final List<String> getTags() {
        // Each call builds a new fixed-size list over a fresh array, so callers cannot add or
        // remove entries.
        return Arrays.asList(new String[]{"Guru0", "Guru1", "Guruservice0", "Guruservice1", "Player0", "Player1"});
    }

    @Override
    public final String getFeedbackUrl() {
        return CloudConfig.getLogServerUrl(InstashotApplication.getAppContext());
    }

    @Override
    public final boolean isProduction() {
        // Production status is whatever the cloud log-write switch reports for the app context.
        return CloudConfig.isLogWriteEnabled(InstashotApplication.getAppContext());
    }

    @Override
    public final boolean isDebugMode() {
        return CloudConfig.isGrainFilterBlocked(InstashotApplication.getAppContext());
    }

    @Override
    public final Context getContext() {
        return InstashotApplication.getAppContext();
    }
}
