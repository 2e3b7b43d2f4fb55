/*
 * Delivers a browse result on the handler's thread by calling the thread's listener. The result is
 * null when the browse thread was interrupted.
 */
package com.jalralin.shotgallery.browse;

import com.jalralin.baseutils.utils.Logger;

import java.util.TreeMap;

final class ResultRunnable implements Runnable {
        final TreeMap result;
        final BrowseMediaLibraryThread browseThread;

        ResultRunnable(BrowseMediaLibraryThread browseThread, TreeMap result) {
            this.browseThread = browseThread;
            this.result = result;
        }

        public final void run() {
            Logger.e("BrowseMediaLibraryThread", "Send browse media library result to main thread");
            // The listener is read from the thread when this runs. The thread posts this runnable
            // only after checking that the listener was non-null.
            this.browseThread.listener.onResult(this.result);
        }

}
