/*
 * Video helpers: a cached hardware-support code and the user-facing messages built from it, a
 * cached maximum video resolution, names for save error codes, and analytics for a save result.
 * getHwSupportCode returns -1 below SDK 14 and -3 without the neon CPU feature. It returns -2 when
 * neon is present but the extra check fails, and 1 otherwise. getNotSupportedMessages turns these
 * codes into a title and a detail line. The neon result is cached in a static field and the
 * resolution in preferences.
 */
package com.jalralin.dialog;

import android.content.Context;
import android.media.CamcorderProfile;
import android.os.Build;

import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.app.VideoServicePrefs;
import com.jalralin.instashot.ga.SaveAnalytics;
import com.jalralin.instashot.ga.TrackingAnalytics;
import com.jalralin.instashot.ga.VideoErrorAnalytics;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class VideoUtils {
    private static Boolean fallbackEnabled = Boolean.valueOf(false);
    /**
     * Null until the first getHwSupportCode call on SDK 14 or later, after which it caches the
     * neon check.
     */
    private static Boolean neonSupported = null;

    public static int getHwSupportCode() {
        if (Build.VERSION.SDK_INT < 14) {
            return -1;
        }
        if (neonSupported == null) {
            neonSupported = Boolean.valueOf(AppUtils.checkCpuFeature("neon"));
        }
        // With neon present and the extra check false, the result is -2. Without neon the result
        // is -3, and the extra check is not called.
        return neonSupported.booleanValue() ? tv.danmaku.ijk.media.player.d.a() ? 1 : -2 : -3;
    }

    /**
     * Returns the stored value, or on first use reads CamcorderProfile 1 and stores the smaller of
     * its frame width and height; e.g. 1920x1080 stores 1080. Any Throwable returns 640 and logs
     * an analytics event. That fallback is not stored, so the probe runs again on the next call.
     */
    public static int getMaxVideoResolution(Context context) {
        int targetVideoMaxResolution;
        try {
            targetVideoMaxResolution = AppSettings.getPreferences(context).getInt("SupportedMaxVideoResolution", -1);
            if (targetVideoMaxResolution == -1) {
                CamcorderProfile camcorderProfile = CamcorderProfile.get(1);
                int longSide = Math.min(camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight);
                AppSettings.getPreferences(context).edit().putInt("SupportedMaxVideoResolution", longSide).apply();
                targetVideoMaxResolution = longSide;
            }
        } catch (Throwable throwable) {
            targetVideoMaxResolution = 640;
            AnalyticsTracker.trackEventLogged(context, "VideoUtils", "FailedToGetVideoSizeLimitation", "" + Build.DEVICE);
            throwable.printStackTrace();
        }
        return targetVideoMaxResolution;
    }

    public static String getErrorName(int errorCode) {
        // Codes without a case become "Unknown_" plus the code, so 5 gives "Unknown_5".
        String prefix = "Unknown_" + errorCode;
        switch (errorCode) {
            case -201:
                return "NeedToSave";
            case 1:
                return "NoError";
            case 2:
                return "SavedAlready";
            case 4352:
                return "FailedToConvertUri";
            case 4353:
                return "FailedToGetVideoInfo";
            case 4354:
                return "InvalidParam";
            case 4355:
                return "FailedToLoadLibs";
            case 4356:
                return "CrashedWhenGetVideoInfo";
            case 4608:
                return "FailedToCreateTextImage";
            case 4609:
                return "NoVideoStream";
            case 4610:
                return "ErrorVideoSize";
            case 4864:
                return "ServiceCrashed";
            case 4865:
                return "ServiceWasKilled";
            case 4867:
                return "NativeCrashWithoutJavaCall";
            case 4868:
                return "NoSpace";
            default:
                return prefix;
        }
    }

    /**
     * Code 100 logs success, 102 a cancel and 101 a failure; other codes log none of these. The
     * mux flag is false only when saving neither used hardware nor finished encoding.
     */
    public static void logSaveResult(Context context, int errorCode) {
        boolean isFfmpegMux = true;
        if (!VideoServicePrefs.isSavingWithHardware(context) && !VideoServicePrefs.isFinishedEncoding(context)) {
            isFfmpegMux = false;
        }
        if (errorCode == 100) {
            TrackingAnalytics.logEventRaw("SaveVideoSuccess");
            SaveAnalytics.logSaveSuccess(isFfmpegMux);
        } else if (errorCode == 102) {
            TrackingAnalytics.logEventRaw("SaveVideoCancelled");
            SaveAnalytics.logSaveCancel(isFfmpegMux);
        } else if (errorCode == 101) {
            SaveAnalytics.logSaveFailed(isFfmpegMux);
            TrackingAnalytics.logEventRaw("SaveVideoFailed");
        }
        // When encoding has finished, the mux result is logged for every code. Any code other than
        // 100 also reports an exception.
        if (VideoServicePrefs.isFinishedEncoding(context)) {
            VideoErrorAnalytics.logFFmpegMux(errorCode);
            if (errorCode != 100) {
                AppUtils.reportException("VideoSwitchToFfmpegMux");
            }
        }
        // Clears the stored save result to -1 after logging.
        AppSettings.setSaveResult(context, -1);
    }

    /**
     * Both messages start from default resources. The detail is a format template that gets its
     * argument only for codes -1, -2 and -3. For code 1 the template is returned unformatted.
     */
    public static String[] getNotSupportedMessages(Context context) {
        int hwSupportCode = getHwSupportCode();
        String[] messages = new String[]{context.getResources().getString(R.string.video_not_support_title_one), context.getResources().getString(R.string.video_not_support_detail2)};
        if (hwSupportCode == -1) {
            messages[0] = context.getResources().getString(R.string.video_not_support_title_one);
            messages[1] = String.format(messages[1], new Object[]{context.getResources().getString(R.string.video_not_support_reasons_one)});
        } else if (hwSupportCode == -2 || hwSupportCode == -3) {
            messages[0] = context.getResources().getString(R.string.video_not_support_title_two);
            messages[1] = String.format(messages[1], new Object[]{context.getResources().getString(R.string.video_not_support_reasons_two)});
        }
        return messages;
    }
}
