/*
 * Error callback for the thumbnail stream: it casts the value to a Throwable, logs its message and
 * clears the cache's subscription, so the next cache miss subscribes a new worker.
 */
package com.jalralin.instashot.widget;

import com.jalralin.baseutils.utils.Logger;

import io.reactivex.functions.Consumer;

final class ErrorConsumer implements Consumer {
    final HorizontalClipsCache cache;
    final String path;
    ErrorConsumer(HorizontalClipsCache cache, String path) {
        this.cache = cache;
        this.path = path;
    }

    @Override
    public void accept(Object o) throws Exception {
        Logger.e("HorizontalClipsCache", "getConsumerThrowable:" + ((Throwable) o).getMessage());
        cache.subscription = null;
    }

}
