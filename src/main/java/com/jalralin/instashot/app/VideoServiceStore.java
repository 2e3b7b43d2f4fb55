/*
 * Subclasses a_2 with the fixed name "videoservice"; VideoServicePrefs keeps one shared instance.
 */
package com.jalralin.instashot.app;

import android.content.Context;

import net.grandcentrix.tray.a_2;

public final class VideoServiceStore extends a_2 {
    public VideoServiceStore(Context context) {
        super(context, "videoservice");
    }
}
