/*
 * Runs on the main thread for each task the worker emits. It applies the extracted thumbnail
 * through the cache's ImageCache and skips null tasks.
 */
package com.jalralin.instashot.widget;

import io.reactivex.functions.Consumer;

final class ThumbnailConsumer implements Consumer {
    final HorizontalClipsCache cache;
    ThumbnailConsumer(HorizontalClipsCache cache) {
        this.cache = cache;
    }

    @Override
    public void accept(Object o) throws Exception {
        VideoThumbnailTask task = (VideoThumbnailTask) o;
        if (task != null) {
            task.applyThumbnail(cache.imageLoader);
        }
    }
}
