/*
 * Loads video frame thumbnails. It serves them from an ImageCache keyed by path and timestamp, and
 * on a miss queues a VideoThumbnailTask for a single background worker. Requests go into a small
 * queue guarded by a lock. The first miss creates an Observable whose emitter loops on an io
 * thread: it takes tasks through takeNext, extracts frames and hands each task to the main thread,
 * where ThumbnailConsumer applies it. The subscription field marks a live worker; the error and
 * completion callbacks clear it so a later miss starts a new one. Release empties the queue and
 * clears running, which ends the worker loop.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jalralin.baseutils.utils.BitmapUtils;
import com.jalralin.baseutils.worker.ImageCache;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class HorizontalClipsCache {
    private CacheCallback callback;
    private final String tag = "HorizontalClipsCache";
    private Context context;
    private List<VideoThumbnailTask> pendingQueue;
    HorizontalClipsHelper helper;
    ImageCache imageLoader;
    Observable<VideoThumbnailTask> subscription;
    private Lock lock;
    private Condition notEmpty;
    /**
     * Keeps the worker loop going. Release clears it and each cache miss sets it again.
     */
    boolean running = true;

    public HorizontalClipsCache(Context context, HorizontalClipsHelper helper) {
        this.context = context;
        this.helper = helper;
        ImageCache.CacheParams params = new ImageCache.CacheParams(context, "thumbs");
        params.memoryCacheEnabled = false;
        params.setMemoryPercent(0.5f);
        imageLoader = ImageCache.create(params);
        pendingQueue = new LinkedList<>();
        lock = new ReentrantLock();
        notEmpty = lock.newCondition();
    }

    public void loadThumbnail(final String filePath, int rotatingDegrees,
                              int thumbnailSize, long startOffset, long timestamp,
                              int tag, final float fScale, ImageView imageView) {
        if (TextUtils.isEmpty(filePath) || imageView == null) {
            return;
        }

        // The key joins path and timestamp: /a.mp4 at timestamp 1500 becomes /a.mp4/1500.
        // Rotation, size and scale are not part of it.
        String key = filePath + "/" + timestamp;
        BitmapDrawable drawable = imageLoader.get(key);
        boolean result = BitmapUtils.isValid(drawable);
        if (result) {
            drawable.getBitmap();
            imageView.setImageDrawable(drawable);
        }

        if (!result) {
            running = true;
            VideoThumbnailTask task = new VideoThumbnailTask(filePath, rotatingDegrees, thumbnailSize,
                    timestamp, tag, fScale, imageView, startOffset
            );
            lock.lock();
            try {
                pendingQueue.add(task);
                notEmpty.signal();
                // The queue holds at most ten tasks: adding an eleventh drops the oldest one, so
                // only the ten most recent requests are kept.
                if (pendingQueue.size() > 10) {
                    pendingQueue.remove(0); //remove first
                }
            } finally {
                lock.unlock();
            }

            // Only one worker runs at a time. While subscription is set, the running worker picks
            // the new task up from the queue.
            if (subscription != null) {
                return;
            }
            subscription = Observable.create(new ThumbnailEmitter(this));
            subscription.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ThumbnailConsumer(this),
                            new ErrorConsumer(this, filePath),
                            new CompleteAction(this, filePath));
        }
    }

    /**
     * Waits up to 500 ms when the queue is empty and returns null if nothing arrives, so the
     * worker loop can check running again. With more than five tasks queued it takes the newest,
     * otherwise the oldest; with seven queued, the seventh is served first.
     */
    final VideoThumbnailTask takeNext() throws InterruptedException {
        VideoThumbnailTask task = null;
        lock.lock();
        try {
            if (pendingQueue.size() == 0) {
                notEmpty.await(500L, TimeUnit.MILLISECONDS);
            }
            if (pendingQueue.size() > 5) {
                task = pendingQueue.remove(pendingQueue.size() - 1); //remove last
            } else if (pendingQueue.size() > 0) {

                task = pendingQueue.remove(0); //remove first
            }
        } finally {
            lock.unlock();
        }
        return task;
    }

    /**
     * Releases the image cache, empties the queue under the lock, stops the worker loop and drops
     * the callback.
     */
    public void release() {
        if (imageLoader != null) {
            imageLoader.release();
        }
        lock.lock();
        try {
            pendingQueue.clear();
        } finally {
            lock.unlock();
        }
        this.running = false;
        this.subscription = null;
        this.callback = null;
    }

    interface CacheCallback {

    }
}
