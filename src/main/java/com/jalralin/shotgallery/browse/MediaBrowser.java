/*
 * Describes a scanner that returns a map from folder key to media items and can report progress as
 * a percent through ProgressListener. BrowseMediaLibraryThread calls browse off the main thread
 * and passes itself as the listener.
 */
package com.jalralin.shotgallery.browse;

import android.content.Context;

import com.jalralin.instashot.app.MediaItem;

import java.util.List;
import java.util.TreeMap;

public interface MediaBrowser {
    TreeMap<String, List<MediaItem>> browse(Context context, ProgressListener listener);

    interface ProgressListener {
        void onProgress(int percent);
    }
}
