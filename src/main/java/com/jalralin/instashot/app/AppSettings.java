package com.jalralin.instashot.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalralin.baseutils.AppConfig;
import com.jalralin.baseutils.utils.ObjectSerializer;
import com.jalralin.instashot.videoengine.EditorProject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings, kept in the default SharedPreferences; what the save service reads goes to
 * its store (VideoServicePrefs, EncodeProgressStore). Several values are asked for under more
 * than one name; each is stored by one method and the other names hand on to it.
 */
public final class AppSettings {
    /**
     * Refreshed by updateTrackingState, read by isTrackingDisabled.
     */
    private static Boolean trackingDisabled;

    private AppSettings() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    // ---- save folder ----

    /**
     * The folder chosen in the settings, or "<external storage>/<app name>" until one is chosen.
     * The folder is not created here.
     */
    public static String getSavePath(Context context) {
        String savePath = getPreferences(context).getString("savePath", null);
        if (TextUtils.isEmpty(savePath)) {
            savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                    + AppConfig.getInstance().getAppName();
        }
        return savePath;
    }

    public static String getSaveFolderPath(Context context) {
        return getSavePath(context);
    }

    public static String getSaveDirectory(Context context) {
        return getSavePath(context);
    }

    public static String getSaveFolder(Context context) {
        return getSavePath(context);
    }

    /**
     * Temporary save files (".tempAudio", ".tempVideo", ".image") go to the save folder, beside
     * its other dot-prefixed work folders.
     */
    public static String getWorkDirectory(Context context) {
        return getSavePath(context);
    }

    // ---- rate prompt ----

    /**
     * Raised by one each time the rate dialog is shown; -2 once it was dismissed after enough
     * saves.
     */
    public static int getRateState(Context context) {
        return getPreferences(context).getInt("RateState", 0);
    }

    public static int getRateShowCount(Context context) {
        return getRateState(context);
    }

    public static void setRateState(Context context, int state) {
        getPreferences(context).edit().putInt("RateState", state).apply();
    }

    public static void setRateStatus(Context context, int state) {
        setRateState(context, state);
    }

    public static void setRateShowCount(Context context, int count) {
        setRateState(context, count);
    }

    /**
     * The count the rate dialog checks is the number of saved videos, counted until the prompt
     * was handled.
     */
    public static int getRateCount(Context context) {
        return getSaveCount(context);
    }

    public static int getRateCheckCount(Context context) {
        return getRateCount(context);
    }

    public static int getSaveCount(Context context) {
        return getPreferences(context).getInt("SaveCount", 0);
    }

    public static void setSaveCount(Context context, int count) {
        getPreferences(context).edit().putInt("SaveCount", count).apply();
    }

    /**
     * The user rated, chose feedback, or dismissed the prompt for good: it is not offered again.
     */
    public static void setRatePrompted(Context context) {
        getPreferences(context).edit().putBoolean("hasRated", true).apply();
    }

    public static void disableRateDialog(Context context) {
        setRatePrompted(context);
    }

    public static void markRatePromptHandled(Context context) {
        setRatePrompted(context);
    }

    public static void markRateDialogHandled(Context context) {
        setRatePrompted(context);
    }

    public static boolean hasRated(Context context) {
        return getPreferences(context).getBoolean("hasRated", false);
    }

    // ---- source of the clip being edited (analytics label) ----

    public static String getVideoSource(Context context) {
        return getPreferences(context).getString("VideoSource", "");
    }

    public static void setVideoSource(Context context, String source) {
        getPreferences(context).edit().putString("VideoSource", source).apply();
    }

    public static String getAnalyticsLabel(Context context) {
        return getVideoSource(context);
    }

    public static String getSourceName(Context context) {
        return getVideoSource(context);
    }

    public static String getSaveTag(Context context) {
        return getVideoSource(context);
    }

    // ---- canvas ----

    /**
     * Background blur level for new clips; -1 means a solid colour (getCustomScale).
     */
    public static int getScaleMode(Context context) {
        return getPreferences(context).getInt("VideoRatioMode", -1);
    }

    public static int getFillMode(Context context) {
        return getScaleMode(context);
    }

    /**
     * Background colour for new clips, used when the blur level is -1.
     */
    public static int getCustomScale(Context context) {
        return getPreferences(context).getInt("VideoRatioType", Color.BLACK);
    }

    public static int getFillValue(Context context) {
        return getCustomScale(context);
    }

    public static void setDisplayMode(Context context, int mode) {
        getPreferences(context).edit().putInt("DisplayMode", mode).apply();
    }

    public static void setVideoRatio(Context context, float ratio) {
        getPreferences(context).edit().putFloat("VideoRatio", ratio).apply();
    }

    public static void setVideoRatioMode(Context context, int mode) {
        getPreferences(context).edit().putInt("VideoRatioMode", mode).apply();
    }

    public static void setVideoRatioType(Context context, int type) {
        getPreferences(context).edit().putInt("VideoRatioType", type).apply();
    }

    public static void saveLastClipPath(Context context, String path) {
        getPreferences(context).edit().putString("LastClipPath", path).apply();
    }

    /**
     * Back at home the canvas of the finished project is dropped, so the next one starts from
     * the defaults.
     */
    public static void resetOnExit(Context context) {
        getPreferences(context).edit()
                .remove("VideoRatio")
                .remove("VideoRatioMode")
                .remove("VideoRatioType")
                .remove("DisplayMode")
                .apply();
    }

    // ---- save ----

    /**
     * Set when the editor asks for a save; the result page starts the save service once and
     * clears it.
     */
    public static boolean isSaveRequested(Context context) {
        return getPreferences(context).getBoolean("IsClickSave", false);
    }

    public static void setSaveRequested(Context context, boolean requested) {
        getPreferences(context).edit().putBoolean("IsClickSave", requested).apply();
    }

    public static void setSaveStarted(Context context, boolean started) {
        setSaveRequested(context, started);
    }

    /**
     * The progress the save service resumes from (EncodeProgressStore); -1 starts afresh.
     */
    public static void setSaveProgress(Context context, float progress) {
        EncodeProgressStore.setProgress(context, (int) progress);
    }

    public static void setSaveResult(Context context, int result) {
        getPreferences(context).edit().putInt("saveVideoResult", result).apply();
    }

    /**
     * The app version that started the last save, or -1 when no save outcome is pending.
     */
    public static int getSavedVersionCode(Context context) {
        return getPreferences(context).getInt("SavedVersionCode", -1);
    }

    public static void setSavedVersionCode(Context context, int versionCode) {
        getPreferences(context).edit().putInt("SavedVersionCode", versionCode).apply();
    }

    /**
     * The project being saved, kept where the save service reads it (VideoServicePrefs); null
     * removes it.
     */
    public static void setProject(Context context, EditorProject project) {
        if (project == null) {
            VideoServicePrefs.clearSaveParamInfo(context);
        } else {
            VideoServicePrefs.setSaveParamInfo(context, project);
        }
    }

    /**
     * 0 = H264, 1 = MPEG4.
     */
    public static int getVideoCodec(Context context) {
        return getPreferences(context).getInt("VideoCodec", 0);
    }

    public static void setVideoCodec(Context context, int codec) {
        getPreferences(context).edit().putInt("VideoCodec", codec).apply();
    }

    /**
     * Index into VideoSizes, or -1 when none was chosen yet.
     */
    public static int getVideoSizeIndex(Context context) {
        return getPreferences(context).getInt("VideoSizeIndex", -1);
    }

    public static void saveVideoSizeIndex(Context context, int index) {
        getPreferences(context).edit().putInt("VideoSizeIndex", index).apply();
    }

    // ---- editing state (JSON from ClipManagerInfo / AudioClipState); null removes it ----

    public static String getClipState(Context context) {
        return getPreferences(context).getString("ClipState", null);
    }

    public static void setClipState(Context context, String state) {
        getPreferences(context).edit().putString("ClipState", state).apply();
    }

    public static String getAudioClipState(Context context) {
        return getPreferences(context).getString("AudioClipState", null);
    }

    public static void setAudioClipState(Context context, String state) {
        getPreferences(context).edit().putString("AudioClipState", state).apply();
    }

    // ---- lists ----

    /**
     * Names of the filters offered in the filter panel; FilterConstants.DEFAULT_CHOSEN_FILTERS
     * until others were stored.
     */
    public static List<String> getChosenFilters(Context context) {
        String json = getPreferences(context).getString("ChosenFilters", null);
        if (json == null) {
            return FilterConstants.DEFAULT_CHOSEN_FILTERS;
        }
        return fromJson(json, new TypeToken<List<String>>() {
        });
    }

    /**
     * Hashtag history, newest first, as stored by the share dialog.
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<String> getRecentTags(Context context) {
        String serialized = getPreferences(context).getString("recentTagsForMoreLikes", null);
        if (!TextUtils.isEmpty(serialized)) {
            try {
                ArrayList<String> tags = (ArrayList<String>) ObjectSerializer.deserialize(serialized);
                if (tags != null) {
                    return tags;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Recently used stickers.
     */
    public static List<Uri> getStickerUris(Context context) {
        List<String> uriStrings = fromJson(getPreferences(context).getString("RecentStickerUris", null),
                new TypeToken<List<String>>() {
                });
        List<Uri> uris = new ArrayList<>();
        for (String uri : uriStrings) {
            uris.add(Uri.parse(uri));
        }
        return uris;
    }

    /**
     * Recently used music, shown as the "/Recent" folder of the music library.
     */
    public static List<MediaItem> getRecentItems(Context context) {
        return fromJson(getPreferences(context).getString("RecentMusicItems", null), new TypeToken<List<MediaItem>>() {
        });
    }

    public static void setRecentItems(Context context, List<MediaItem> items) {
        getPreferences(context).edit().putString("RecentMusicItems", new Gson().toJson(items)).apply();
    }

    /**
     * An empty list for a missing or broken value.
     */
    private static <T> List<T> fromJson(String json, TypeToken<List<T>> type) {
        List<T> list = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                list = new Gson().fromJson(json, type.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list != null ? list : new ArrayList<T>();
    }

    // ---- gallery ----

    /**
     * The folder the gallery shows first next time.
     */
    public static void saveRecentFolder(Context context, String folder) {
        getPreferences(context).edit().putString("RecentVideoFolder", folder).apply();
    }

    public static void setDefaultFolder(Context context, String folder) {
        saveRecentFolder(context, folder);
    }

    public static boolean isUsingSamsungGalaxy(Context context) {
        return getPreferences(context).getBoolean("UseSumsungGalaxyFlag", false);
    }

    // ---- ads and billing ----

    public static long getLastInterstitialTime(Context context) {
        return getPreferences(context).getLong("LastInterstitialTime", 0L);
    }

    public static void setLastInterstitialTime(Context context, long time) {
        getPreferences(context).edit().putLong("LastInterstitialTime", time).apply();
    }

    public static int getVideoSaveTimesSinceLastInterstitial(Context context) {
        return getPreferences(context).getInt("VideoSaveTimesSinceLastInterstitial", 0);
    }

    public static void setVideoSaveTimesSinceLastInterstitial(Context context, int times) {
        getPreferences(context).edit().putInt("VideoSaveTimesSinceLastInterstitial", times).apply();
    }

    public static boolean isFirstVideoInterstitialFinished(Context context) {
        return getPreferences(context).getBoolean("isFirstVideoInterstitialFinished", false);
    }

    public static void setFirstVideoInterstitialFinished(Context context, boolean finished) {
        getPreferences(context).edit().putBoolean("isFirstVideoInterstitialFinished", finished).apply();
    }

    /**
     * The flag BillingManager reads as the paid "remove ads" state.
     */
    public static void setRemoveAds(Context context, boolean removeAds) {
        getPreferences(context).edit().putBoolean("com.jalralin.instashot.remove.ads", removeAds).apply();
    }

    // ---- analytics ----

    public static void updateTrackingState(Context context) {
        trackingDisabled = getPreferences(context).getBoolean("TrackingDisabled", false);
    }

    public static boolean isTrackingDisabled(Context context) {
        if (trackingDisabled == null) {
            updateTrackingState(context);
        }
        return trackingDisabled;
    }

    /**
     * Campaign parameters sent with each event; empty when none were recorded.
     */
    public static String getTrackingParam(Context context) {
        return getPreferences(context).getString("TrackingParam", "");
    }

    // ---- device and app ----

    /**
     * The GL renderer name of this device, or "" when unknown.
     */
    public static String getGpuModel(Context context) {
        return getPreferences(context).getString("GPUModel", "");
    }

    public static String getAppId(Context context) {
        return getPreferences(context).getString("AppId", "");
    }

    public static boolean isOptionA(Context context) {
        return getPreferences(context).getBoolean("OptionA", false);
    }

    public static boolean isOptionB(Context context) {
        return getPreferences(context).getBoolean("OptionB", false);
    }

    public static String getOptionValue(Context context) {
        return getPreferences(context).getString("OptionValue", "");
    }

    /**
     * Index for AppUtils.getLocaleByIndex; -1 follows the system language.
     */
    public static int getLanguageIndex(Context context) {
        return getPreferences(context).getInt("LanguageIndex", -1);
    }

    public static void setLanguageIndex(Context context, int index) {
        getPreferences(context).edit().putInt("LanguageIndex", index).apply();
    }

    public static void setSavePath(Context context, String path) {
        getPreferences(context).edit().putString("savePath", path).apply();
    }
}
