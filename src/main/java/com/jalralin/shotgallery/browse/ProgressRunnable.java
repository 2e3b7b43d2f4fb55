/*
 * Carries a percent value that BrowseMediaLibraryThread.onProgress posts to the handler's thread.
 * Its run does nothing, so progress never reaches the result listener.
 */
package com.jalralin.shotgallery.browse;

final class ProgressRunnable implements Runnable {
        final BrowseMediaLibraryThread browseThread;
        final int percent;

        ProgressRunnable(BrowseMediaLibraryThread browseThread, int percent) {
            this.browseThread = browseThread;
            this.percent = percent;
        }

        public final void run() {
            // nothing
        }
}
