package com.jalralin.baseutils.worker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import java.io.File;
import java.io.IOException;

/**
 * Two levels of image cache: decoded drawables in memory (LRU by kilobytes) and compressed
 * bitmaps on disk ({@link DiskCache}, one per directory through {@link DiskCacheManager}, opened
 * on first use).
 */
public class ImageCache {
    protected static final int DEFAULT_MEM_CACHE_SIZE = 1024 * 5; // 5MB, in kilobytes
    private static final long DEFAULT_DISK_CACHE_SIZE = 1024 * 1024 * 10; // 10MB
    private static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
    private static final int DEFAULT_COMPRESS_QUALITY = 70;

    private final CacheParams cacheParams;
    private LruCache<String, BitmapDrawable> memoryCache;
    private DiskCache diskCache;

    protected ImageCache(CacheParams cacheParams) {
        this.cacheParams = cacheParams;
        if (cacheParams.memoryCacheEnabled) {
            memoryCache = new LruCache<String, BitmapDrawable>(cacheParams.memCacheSize) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    int kiloBytes = value.getBitmap().getByteCount() / 1024;
                    return kiloBytes == 0 ? 1 : kiloBytes;
                }
            };
        }
        if (cacheParams.initDiskCacheOnCreate) {
            getDiskCache();
        }
    }

    public static ImageCache create(CacheParams cacheParams) {
        return new ImageCache(cacheParams);
    }

    /**
     * Opens the disk cache when it is enabled and not open (again after a close).
     */
    private DiskCache getDiskCache() {
        synchronized (DiskCacheManager.getInstance()) {
            if (cacheParams.diskCacheEnabled && cacheParams.diskCacheDir != null
                    && (diskCache == null || diskCache.isClosed())) {
                diskCache = DiskCacheManager.getInstance().open(cacheParams.diskCacheDir.getPath(), cacheParams.diskCacheSize);
            }
            return diskCache;
        }
    }

    public final BitmapDrawable getBitmapFromMemCache(String key) {
        return memoryCache != null ? memoryCache.get(key) : null;
    }

    public final BitmapDrawable get(String key) {
        return getBitmapFromMemCache(key);
    }

    /**
     * Reads and decodes the bitmap stored on disk under the key. Call it off the main thread.
     */
    public final Bitmap getBitmapFromDiskCache(String key) {
        DiskCache disk = getDiskCache();
        if (disk != null) {
            try {
                File file = disk.get(key);
                if (file != null) {
                    return BitmapFactory.decodeFile(file.getPath());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Keeps the drawable in memory and its bitmap on disk.
     */
    public final void addBitmapToCache(String key, BitmapDrawable value) {
        if (key == null || value == null) {
            return;
        }
        if (memoryCache != null) {
            memoryCache.put(key, value);
        }
        DiskCache disk = getDiskCache();
        if (disk != null) {
            try {
                disk.put(key, value.getBitmap(), DEFAULT_COMPRESS_FORMAT, DEFAULT_COMPRESS_QUALITY);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public final void put(String key, BitmapDrawable value) {
        addBitmapToCache(key, value);
    }

    public final void clearMemoryCache() {
        if (memoryCache != null) {
            memoryCache.evictAll();
        }
    }

    /**
     * Empties memory and disk.
     */
    public final void clearCache() {
        clearMemoryCache();
        DiskCache disk = getDiskCache();
        if (disk != null) {
            try {
                disk.clear();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public final void flush() {
        DiskCache disk = getDiskCache();
        if (disk != null) {
            try {
                disk.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the disk cache; it is opened again if used later.
     */
    public final void close() {
        synchronized (DiskCacheManager.getInstance()) {
            if (diskCache != null) {
                try {
                    diskCache.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                diskCache = null;
            }
        }
    }

    /**
     * Drops the memory cache's drawables and closes the disk cache.
     */
    public final void release() {
        clearMemoryCache();
        close();
    }

    public static class CacheParams {
        public int memCacheSize = DEFAULT_MEM_CACHE_SIZE;
        public long diskCacheSize = DEFAULT_DISK_CACHE_SIZE;
        public File diskCacheDir;
        public boolean memoryCacheEnabled = true;
        public boolean diskCacheEnabled = true;
        public boolean initDiskCacheOnCreate = false;

        public CacheParams(String diskCacheDir) {
            this.diskCacheDir = new File(diskCacheDir);
        }

        /**
         * The disk cache goes in a folder of that name in the app's cache directory.
         */
        public CacheParams(Context context, String diskCacheName) {
            this.diskCacheDir = new File(context.getCacheDir(), diskCacheName);
        }

        /**
         * Sets the memory cache to a share of the heap, e.g. 0.25f for a quarter.
         */
        public void setMemCacheSizePercent(float percent) {
            memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
        }

        public void setMemoryPercent(float percent) {
            setMemCacheSizePercent(percent);
        }
    }
}
