/*
 * Runs a MediaBrowser on its own thread and posts the resulting folder map to a
 * BrowseResultListener through a Handler. The first constructor posts to the looper of the thread
 * that creates the object. The second constructor posts to the main looper and picks a scanner
 * from a MIME type. run posts a NoOpRunnable, browses, and then posts a ResultRunnable. The thread
 * passes itself to the browser as the progress listener.
 */
package com.jalralin.shotgallery.browse;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.instashot.app.MediaItem;

import java.util.List;
import java.util.TreeMap;

public final class BrowseMediaLibraryThread extends Thread implements MediaBrowser.ProgressListener {
    private Context context;
    private MediaBrowser browser;
    BrowseResultListener listener;
    private Handler handler;

    public BrowseMediaLibraryThread(Context context, MediaBrowser browser, BrowseResultListener listener) {
        this.context = context;
        this.browser = browser;
        this.listener = listener;
        // The handler is bound to the looper of the thread that calls this constructor, so results
        // are delivered on that thread.
        this.handler = new Handler(Looper.myLooper());
    }

    public BrowseMediaLibraryThread(Context context, String type, BrowseResultListener listener) {
        this.context = context;
        this.listener = listener;
        this.handler = new Handler(context.getMainLooper());
        if(TextUtils.equals("image/*", type)) {
            this.browser = new ImageFileScanner();
        } else {
            this.browser = new VideoFileScanner();
        }

    }

    public final void run() {
        Logger.e("BrowseMediaLibraryThread", "start browse media library thread");
        if(this.browser != null && this.handler != null) {
            if(listener != null) {
                handler.post(new NoOpRunnable(this));
            }

            TreeMap result = this.browser.browse(this.context, this);
            // An interrupt during browsing replaces the result with null, so onResult must accept
            // a null map.
            if(this.isInterrupted()) {
                result = null;
            }

            if(this.listener != null) {
                this.handler.post(new ResultRunnable(this, result));
            }

        }
    }

    /**
     * The browser calls this on the worker thread during browse. The posted ProgressRunnable does
     * nothing when it runs.
     */
    public final void onProgress(int percent) {
        if(this.listener != null && this.handler != null) {
            this.handler.post(new ProgressRunnable(this, percent));
        }

    }

    public interface BrowseResultListener {
        void onResult(TreeMap<String, List<MediaItem>> result);
    }
}
