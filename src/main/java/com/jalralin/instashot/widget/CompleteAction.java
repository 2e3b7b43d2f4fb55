/*
 * Completion callback for the thumbnail stream: it clears the cache's subscription so that the
 * next cache miss in loadThumbnail starts a new worker.
 */
package com.jalralin.instashot.widget;

import io.reactivex.functions.Action;

final class CompleteAction implements Action {
    final HorizontalClipsCache cache;
    final String path;
    CompleteAction(HorizontalClipsCache cache, String path) {
        this.cache = cache;
        this.path = path;
    }

    @Override
    public void run() throws Exception {
        cache.subscription = null;
    }
}
