package com.jalralin.instashot.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * App-wide state shared between screens.
 */
public final class AppContextHolder {

    public enum FileSourceType {
        None,
        PhotoFromGallery,
        VideoFromGallery,
        VideoFromCamera
    }

    /**
     * The application context, set when the app starts.
     */
    public static Context context;

    /**
     * The activity in front, kept current by the base activity; ads are shown over it.
     */
    public static Activity currentActivity;

    public static FileSourceType fileSource = FileSourceType.None;

    /**
     * Set once a share was started, with the activity that started it.
     */
    public static boolean instagramSharing;
    public static Activity shareActivity;

    /**
     * The code of the last failed copy of a picked file (774..776).
     */
    public static final AtomicInteger lastErrorCode = new AtomicInteger();

    /**
     * The size of the video canvas on screen. The ratio panel calls it the preview rect: one
     * object under both names.
     */
    public static final Rect canvasRect = new Rect();
    public static final Rect previewRect = canvasRect;

    /**
     * Set when the import panel removed every clip.
     */
    public static boolean clipsCleared;
}
