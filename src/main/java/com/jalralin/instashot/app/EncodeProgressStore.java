package com.jalralin.instashot.app;

import android.content.Context;

/**
 * Progress of the current save, kept in the store the editor and the save service share
 * ("videoservice"): the editor resets it before a save, the service reads it to tell what an
 * interrupted save already did.
 */
public final class EncodeProgressStore {

    /**
     * Percent of the video encoded, 0..100; -1 after a reset.
     */
    public static int getProgress(Context context) {
        return new VideoServiceStore(context).a("saveprogress", -1);
    }

    public static void setProgress(Context context, int progress) {
        new VideoServiceStore(context).b("saveprogress", progress);
    }

    /**
     * True once the audio of the current save was written.
     */
    public static boolean isAudioSaved(Context context) {
        return new VideoServiceStore(context).a("audiosaved", false);
    }

    public static void setAudioSaved(Context context, boolean saved) {
        new VideoServiceStore(context).b("audiosaved", saved);
    }
}
