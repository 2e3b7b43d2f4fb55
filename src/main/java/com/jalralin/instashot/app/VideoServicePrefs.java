/*
 * Gives static, Context-taking accessors for settings of the video saving service, all routed to
 * one lazily created VideoServiceStore under fixed string keys. Each setting's set, clear and get
 * methods repeat the same key literal, so a key renamed in one method stops matching the others.
 * The saved editor project round-trips as text: setSaveParamInfo stores project.toString() and
 * getSaveInfo hands the stored string to EditorProject.fromJson.
 */
package com.jalralin.instashot.app;

import android.content.Context;

import com.jalralin.instashot.videoengine.EditorProject;

public class VideoServicePrefs {

    /**
     * Volatile so a thread taking the lock-free path in getStore sees a fully built store.
     */
    public static volatile VideoServiceStore store;

    /**
     * Double-checked locking: the lock is taken only while the store is still null, and the check
     * repeats inside it so two racing threads build one store; the first caller's Context is the
     * one passed to the constructor.
     */
    private static VideoServiceStore getStore(Context context) {
        if (store != null) return store;
        synchronized (VideoServicePrefs.class) {
            if (store == null) store = new VideoServiceStore(context);
        }
        return store;
    }

    public static void setConvertResult(Context context, int result) {
        getStore(context).b("convertresult", result);
    }

    public static void clearConvertResult(Context context) {
        getStore(context).d("convertresult");
    }

    public static int getConvertResult(Context context) {
        return getStore(context).a("convertresult", -100);
    }

    public static void setConvertEndTime(Context context, long time) {
        getStore(context).a("convertendtime", time);
    }

    public static void clearConvertEndTime(Context context) {
        getStore(context).d("convertendtime");
    }

    public static long getConvertEndTime(Context context) {
        return getStore(context).a("convertendtime");
    }

    public static void clearNativeCrashInfo(Context context) {
        getStore(context).d("crashinfo");
    }

    public static String getNativeCrashInfo(Context context) {
        return getStore(context).b("crashinfo");
    }

    public static void setServicePid(Context context, int pid) {
        getStore(context).b("servicepid", pid);
    }

    public static void clearServicePid(Context context) {
        getStore(context).d("servicepid");
    }

    public static int getServicePid(Context context) {
        return getStore(context).a("servicepid", -1);
    }

    public static void enableCollectLog(Context context) {
        getStore(context).b("collectlog", true);
    }

    public static void setSaveVideoStatus(Context context, boolean status) {
        getStore(context).b("savevideostatus", status);
    }

    public static void setSavingWithHardware(Context context, boolean z) {
        getStore(context).b("issavingwithhardware", z);
    }

    public static boolean isSavingWithHardware(Context context) {
        return getStore(context).a("issavingwithhardware", true);
    }

    public static void setSaveParamInfo(Context context, EditorProject project) {
        // A null project throws here before anything is stored.
        getStore(context).a("saveparaminfo", project.toString());
    }

    public static EditorProject getSaveInfo(Context context) {
        VideoServiceStore store = getStore(context);
        // fromJson receives whatever the store returns for this key, including after
        // clearSaveParamInfo.
        String string = store.b("saveparaminfo");
        return EditorProject.fromJson(string);
    }

    public static void clearSaveParamInfo(Context context) {
        getStore(context).d("saveparaminfo");
    }

    public static boolean isFinishedEncoding(Context context) {
        return getStore(context).a("finishedencoding", false);
    }

    public static void setFinishedEncoding(Context context, boolean z) {
        getStore(context).b("finishedencoding", z);
    }

    public static boolean isHwEncoderEnabled(Context context) {
        return getStore(context).a("enablehwencoder", true);
    }
}
