/*
 * Posted by BrowseMediaLibraryThread just before browsing starts. Its run does nothing, and the
 * stored thread reference is never read.
 */
package com.jalralin.shotgallery.browse;

final class NoOpRunnable implements Runnable {
        final BrowseMediaLibraryThread browseThread;

        NoOpRunnable(BrowseMediaLibraryThread browseThread) {
            this.browseThread = browseThread;
        }

        public final void run() {
            // nothing
        }
}
