/*
 * Holds the application context used by the analytics loggers, set once when the class loads.
 */
package com.jalralin.instashot.videoengine.analytics;

import android.content.Context;

import com.jalralin.baseutils.AppConfig;

public class StatsBase {

    public static Context context;

    static {
        context = AppConfig.getInstance().getContext();
    }
}
