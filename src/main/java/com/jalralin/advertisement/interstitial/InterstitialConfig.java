/*
 * Reads interstitial frequency settings from remote config JSON and decides, from stored save
 * counters, whether an after-save interstitial is due. loadConfig builds an instance that fills
 * one side only: type 1 sets the video fields, type 2 the photo fields, and other types leave both
 * at their defaults. canShowVideoAfterSave also resets the video counters when the stored date is
 * not today, while the two interval checks only read the counters. An interval n makes an ad due
 * once n - 1 saves have been counted.
 */
package com.jalralin.advertisement.interstitial;

import android.content.Context;
import android.text.TextUtils;

import com.jalralin.baseutils.utils.DateUtils;
import com.jalralin.instashot.app.AppSettings;
import com.cc.promote.config.RemoteConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class InterstitialConfig {

    private int type = 0;

    private boolean videoEnabled = true;
    private boolean photoEnabled = true;

    /**
     * Fields for the side the type did not select keep these defaults; e.g. loadConfig(context, 1)
     * leaves photoInterval at 1.
     */
    private int videoInterval = 1;
    private int photoInterval = 1;

    private int firstVideoInterval = 1;
    private int firstPhotoInterval = 1;

    private InterstitialConfig(int type, boolean enabled, int valueInterval, int firstValueInterval) {
        this.type = type;
        if (this.type == 1) {
            videoEnabled = enabled;
            videoInterval = valueInterval;
            firstVideoInterval = firstValueInterval;
        } else if (this.type == 2) {
            photoEnabled = enabled;
            photoInterval = valueInterval;
            firstPhotoInterval = firstValueInterval;
        }
    }

    public final boolean isPhotoEnabled() {
        return photoEnabled;
    }

    public static InterstitialConfig loadConfig(Context context, int type) {
        String configString = RemoteConfig.getInterstitialConfig(context);
        // A missing or empty config string, or JSON that fails to parse, falls through to the
        // defaults below.
        if (!TextUtils.isEmpty(configString)) {
            try {
                JSONObject jsonObject = new JSONObject(configString);

                // type 1 reads the video keys, any other type the photo keys
                boolean isVideoConfig = (1 == type) ? true : false;
                // Each missing key falls back on its own: enabled to true, and both intervals to
                // 1.
                boolean enabled = jsonObject.optBoolean((isVideoConfig ? "enableVideoInterstitial" : "enablePhotoInterstitial"), true);
                int valueInterval = jsonObject.optInt((isVideoConfig ? "videoInterstitialInterval" : "photoInterstitialInterval"), 1);
                int firstValueInterval = jsonObject.optInt(isVideoConfig ? "firstVideoInterstitialInterval" : "firstPhotoInterstitialInterval", 1);
                // Any type other than 1 reads the photo keys, but only type 2 stores them in the
                // instance.
                return new InterstitialConfig(type, enabled, valueInterval, firstValueInterval);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Without usable config, photo uses interval 2 (one counted save before an ad) and video
        // uses interval 1 (due from the first check). Both have a first interval of 1, so the
        // first ad is due at once.
        return (1 == type) ? new InterstitialConfig(type, true, 1, 1) : new InterstitialConfig(type, true, 2, 1);
    }

    public static boolean canShowVideoAfterSave(Context context) {
        InterstitialConfig config = loadConfig(context, 1);
        boolean canShow = true;
        if (config.videoEnabled) {
            long lastDate = AppSettings.getPreferences(context).getLong("LastVideoSavedDate", -1);
            // A missing date (-1), or one DateUtils.isToday rejects, restarts the
            // first-interstitial interval for the day.
            if (lastDate == -1 || !DateUtils.isToday(lastDate)) {
                // Reset the video interstitial counters
                long currentTime = System.currentTimeMillis();
                AppSettings.getPreferences(context).edit().putLong("LastVideoSavedDate", currentTime).apply();
                AppSettings.setFirstVideoInterstitialFinished(context, false);
                AppSettings.setVideoSaveTimesSinceLastInterstitial(context, 0);
            }
            int savedTimes = AppSettings.getVideoSaveTimesSinceLastInterstitial(context);
            // For example, with firstVideoInterval 3 the ad is due once savedTimes reaches 2. An
            // interval of 0 or less is met by any count of zero or more.
            if (!AppSettings.isFirstVideoInterstitialFinished(context)) {
                // First interstitial
                canShow = savedTimes >= config.firstVideoInterval - 1;
            } else {
                canShow = savedTimes >= config.videoInterval - 1;
            }
        } else {
            canShow = false;
        }
        return canShow;
    }

    /**
     * Same test as canShowVideoAfterSave but without the daily reset;
     * InterstitialAdManager.preloadAd uses it to decide whether to load.
     */
    public static boolean isVideoIntervalReached(Context context) {
        InterstitialConfig config = loadConfig(context, 1);
        boolean reached = true;
        if (config.videoEnabled) {
            int savedTimes = AppSettings.getVideoSaveTimesSinceLastInterstitial(context);
            if (!AppSettings.isFirstVideoInterstitialFinished(context)) {
                // First interstitial
                reached = savedTimes >= config.firstVideoInterval - 1;
            } else {
                reached = savedTimes >= config.videoInterval - 1;
            }
        } else {
            reached = false;
        }
        return reached;
    }

    /**
     * Photo counters are read straight from preferences under their keys, and nothing in this
     * class resets them. A disabled photo config always reports false.
     */
    public static boolean isPhotoIntervalReached(Context context) {
        InterstitialConfig config = loadConfig(context, 2);
        boolean reached = true;
        if (config.photoEnabled) {
            int savedTimes = AppSettings.getPreferences(context).getInt("PhotoSaveTimesSinceLastInterstitial", 0);
            if (!AppSettings.getPreferences(context).getBoolean("isFirstPhotoInterstitialFinished", false)) {
                //First interstitial
                reached = savedTimes >= config.firstPhotoInterval - 1;
            } else {
                reached = savedTimes >= config.photoInterval - 1;
            }
        } else {
            reached = false;
        }
        return reached;
    }
}
