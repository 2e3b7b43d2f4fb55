/*
 * Background loop behind the thumbnail Observable. While the cache is running, it takes the next
 * task, extracts its frame with the helper and emits the task downstream.
 */
package com.jalralin.instashot.widget;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class ThumbnailEmitter implements ObservableOnSubscribe<VideoThumbnailTask> {
    final HorizontalClipsCache cache;
    ThumbnailEmitter(HorizontalClipsCache cache) {
        this.cache = cache;
    }

    @Override
    public void subscribe(ObservableEmitter<VideoThumbnailTask> emitter) throws Exception {
        do {
            // Checked on each pass; the 500 ms timeout in takeNext makes sure this check is
            // reached even when the queue stays empty.
            if (!cache.running) {
                break;
            }
            VideoThumbnailTask task = cache.takeNext();
            if (task != null) {
                try {
                    task.extractThumbnail(cache.helper);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                emitter.onNext(task);
            }
        } while (true);
    }
}
