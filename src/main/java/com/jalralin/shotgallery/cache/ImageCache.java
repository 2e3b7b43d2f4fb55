package com.jalralin.shotgallery.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * The gallery's name for {@link com.jalralin.baseutils.worker.ImageCache}: same cache, with the
 * names the gallery's loader calls.
 */
public final class ImageCache extends com.jalralin.baseutils.worker.ImageCache {

    private ImageCache(ImageCacheBuilder builder) {
        super(builder);
    }

    /**
     * The cache the builder has built, built now if it has none yet.
     */
    public static ImageCache getInstance(ImageCacheBuilder builder) {
        return builder.build();
    }

    public final BitmapDrawable getCachedDrawable(String key) {
        return getBitmapFromMemCache(key);
    }

    public final Bitmap getCachedBitmap(String key) {
        return getBitmapFromDiskCache(key);
    }

    public final void addToCache(String key, BitmapDrawable drawable) {
        addBitmapToCache(key, drawable);
    }

    public final void destroy() {
        release();
    }

    public static final class ImageCacheBuilder extends CacheParams {
        /**
         * Whether the gallery shows videos (else images). Set by VideoGalleryActivity before its
         * views are made.
         */
        public static boolean isVideo = true;
        private ImageCache imageCache;

        public ImageCacheBuilder(String diskCacheDir) {
            super(diskCacheDir);
        }

        public ImageCacheBuilder(Context context, String diskCacheName) {
            super(context, diskCacheName);
        }

        public static boolean isVideoMode() {
            return isVideo;
        }

        public final void setDefaultMemCacheSize() {
            memCacheSize = DEFAULT_MEM_CACHE_SIZE;
        }

        public final synchronized ImageCache build() {
            if (imageCache == null) {
                imageCache = new ImageCache(this);
            }
            return imageCache;
        }
    }
}
