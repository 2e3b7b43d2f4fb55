package com.jalralin.shotgallery.cache;

import android.content.Context;

/**
 * The gallery's loaders: {@link ImageWorker} with the calls GalleryImageLoader makes.
 */
public abstract class BaseImageWorker extends ImageWorker {

    protected BaseImageWorker(Context context) {
        super(context);
    }

    public final void init() {
        initPlaceholder();
    }

    /**
     * Lets tasks load and show their results again.
     */
    public final void startWorker() {
        setPauseWork(false);
    }

    public final void setImageCache(ImageCache.ImageCacheBuilder builder) {
        setCacheParams(builder);
    }

    /**
     * Tasks wait before loading until resumeWork.
     */
    public final void pauseWork() {
        paused = true;
    }

    /**
     * Running tasks skip their work and drop their results.
     */
    public final void cancelWork() {
        setPauseWork(true);
    }
}
