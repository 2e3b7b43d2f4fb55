package com.jalralin.instashot;

import android.app.Application;
import android.content.Context;

import com.fentalix.sdk.ADSDK;
import com.jalralin.baseutils.AppConfig;
import com.jalralin.baseutils.utils.ConfigUtils;
import com.jalralin.dialog.ReportLogger;
import com.jalralin.instashot.app.AppContextHolder;
import com.jalralin.instashot.ga.BaseAnalytics;

/**
 * The application: keeps the process-wide context and, at start, hands it and the app details to
 * the holders that read them (AppContextHolder, analytics, AppConfig and so the log files,
 * ConfigUtils) before any screen does, starts the session's breadcrumbs (ReportLogger) that crash
 * reports carry; then it starts the ad SDK.
 */
public class InstashotApplication extends Application {
    private static InstashotApplication sInstance;
    private static Context sContext;

    public static InstashotApplication getInstance() {
        return sInstance;
    }

    public static Context getAppContext() {
        return sContext;
    }

    public static Context getContext() {
        return getAppContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        sContext = getApplicationContext();
        AppContextHolder.context = sContext;
        ReportLogger.resetLog();
        CrashHandler.install(this);
        BaseAnalytics.context = sContext;
        AppConfig.getInstance().setInfoProvider(new ApplicationInfoProvider(this));
        ConfigUtils.setConfigProvider(new SystemInfoProvider(this));
        new AppInitTask(this).execute();
        ADSDK.init(this);
    }
}
