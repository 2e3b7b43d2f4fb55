package com.jalralin.instashot.widget;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.jalralin.baseutils.utils.Logger;

/**
 * Takes a timeline frame through the system's MediaMetadataRetriever when the ijk grabber gives
 * none: the sync frame nearest to the time, at the video's own size.
 */
public final class FrameFallbackGrabber {
    private FrameFallbackGrabber() {
    }

    /**
     * Null when the file cannot be read or has no frame there.
     */
    public static Bitmap grabFrame(String path, long timeUs) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception e) {
            Logger.e("FrameFallbackGrabber", "grabFrame failed: " + e.getMessage());
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
