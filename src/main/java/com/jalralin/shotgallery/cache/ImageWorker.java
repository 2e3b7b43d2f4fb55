package com.jalralin.shotgallery.cache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.jalralin.baseutils.utils.BitmapUtils;
import com.jalralin.baseutils.utils.Logger;
import com.jalralin.baseutils.worker.BackgroundTask;

import java.lang.ref.WeakReference;

import videoeditor.videomaker.editorvideoforfriends.R;

/*
This is a wrapper class of bitmap about decoding and recycling.
 */
public abstract class ImageWorker {
    /*
    Bitmap shown while a task is still loading
     */
    protected Bitmap loadingBitmap;
    protected Context context;
    protected Resources resources;
    /*
    Cache of decoded bitmaps
     */
    protected ImageCache imageCache;
    private ImageCache.ImageCacheBuilder cacheParams;
    private boolean fadeIn = true;
    private Drawable placeholder;
    // While true, tasks skip loading and drop their results
    private boolean pauseWork = false;
    // When set to true, the task will pause execution
    protected boolean paused = false;
    // Lock object used to pause/resume the task
    private final Object pauseLock = new Object();

    protected ImageWorker(Context context) {
        this.context = context;
        this.resources = this.context.getResources();
    }

    /**
     * Load an image specified by the data parameter into an ImageView.
     *
     * @param data      The data to identify which image to load.
     * @param imageView The ImageView to bind the loaded image to.
     * @param width     The requested width of the image.
     * @param height    The requested height of the image.
     */
    public final void loadImage(Object data, ImageView imageView, int width, int height) {
        // Null data does nothing, and the view keeps whatever it already shows.
        if (data != null) {
            BitmapDrawable cachedDrawable = null;
            // Uses the same key that the background task stores under, so a finished load is found
            // here next time.
            if (this.imageCache != null)
                cachedDrawable = this.imageCache.getCachedDrawable(this.getDataKey(data));
            // A cache hit is shown at once, with no task and no fade-in.
            if (cachedDrawable != null) {
                imageView.setImageDrawable(cachedDrawable);
            } else {
                boolean mNeedLoadNew = true;
                // The running task is found through the view's current drawable. A view showing
                // anything other than an AsyncDrawable has none.
                BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
                if (null != bitmapWorkerTask) {
                    final Object bitmapData = bitmapWorkerTask.data;
                    // If bitmapData is not yet set or it differs from the new data
                    if (null == bitmapData || !bitmapData.equals(data)) {
                        // Cancel previous task
                        imageView.setImageDrawable(null);
                        // The view's drawable was replaced first, so the old task no longer sees
                        // this view as attached and will not draw into it.
                        bitmapWorkerTask.cancel();
                    } else {
                        // The same work is already in progress
                        mNeedLoadNew = false;
                    }
                }

                // No task associated with the ImageView, or an existing task was
                // cancelled with different data
                if (mNeedLoadNew) {
                    final BitmapWorkerTask task = new BitmapWorkerTask(data, imageView, width, height);
                    // The view shows loadingBitmap while the AsyncDrawable ties the view to this
                    // task. That tie is how stale tasks detect that the view moved on.
                    final AsyncDrawable asyncDrawable =
                            new AsyncDrawable(this.resources, this.loadingBitmap, task);
                    imageView.setImageDrawable(asyncDrawable);

                    task.executeOnExecutor(BackgroundTask.DUAL_THREAD_EXECUTOR);
                }
            }

        }
    }

    /**
     * If this is never called, placeholder stays null and the fade-in sets a null background.
     */
    public final void initPlaceholder() {
        int loadingResource;
        loadingResource = R.color.media_browsed_default_color;
        this.placeholder = new ColorDrawable(this.resources.getColor(loadingResource));
    }

    /**
     * Sets the cache parameters and creates the {@link ImageCache} for them.
     *
     * @param cacheParams The cache parameters to use.
     */
    public final void setCacheParams(ImageCache.ImageCacheBuilder cacheParams) {
        this.cacheParams = cacheParams;
        this.imageCache = ImageCache.getInstance(this.cacheParams);
        // Command 1 flushes the new cache off the calling thread.
        new CacheCommandTask().execute(new Object[]{Integer.valueOf(1)});
    }

    /**
     * Turns off the fade-in shown once an image has been loaded.
     */
    public final void disableFadeIn() {
        this.fadeIn = false;
    }

    /**
     * While pauseWork is true, tasks skip both the cache read and the decode, and drop their
     * results. Resuming also wakes tasks blocked on pauseLock.
     */
    public final void setPauseWork(boolean pauseWork) {
        this.pauseWork = pauseWork;
        resumeWork();
    }

    protected final ImageCache getImageCache() {
        return this.imageCache;
    }

    /**
     * Decode the source object to a fixed size bitmap in background.
     *
     * @param data      The data to identify which image to decode.
     * @param reqWidth  The requested width of the resulting bitmap
     * @param reqHeight The requested height of the resulting bitmap
     * @return decoded bitmap
     */
    protected abstract Bitmap decodeBitmap(Object data, int reqWidth, int reqHeight);

    /**
     * Shows the loaded drawable, fading it in over the placeholder when enabled.
     *
     * @param imageView
     * @param drawable
     */
    private void setImageDrawable(ImageView imageView, BitmapDrawable drawable) {
        // Fades from transparent to the image over 200 ms, with the placeholder set as background
        // showing through.
        if (this.fadeIn) {
            // Transition drawable with a transparent drawable and the final
            // drawable
            TransitionDrawable td = new TransitionDrawable(new Drawable[]{
                    new ColorDrawable(this.resources
                            .getColor(android.R.color.transparent)), drawable});
            imageView.setBackgroundDrawable(this.placeholder);

            imageView.setImageDrawable(td);
            td.startTransition(200);
        } else {
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * Returns the cache key for the given data.
     *
     * @param data
     * @return
     */
    protected String getDataKey(Object data) {
        // Default key is String.valueOf(data). Subclasses override this so that loadImage and
        // loadDrawable agree on keys.
        String path = String.valueOf(data);
        return path;
    }

    /**
     * Resume any paused work
     */
    public final void resumeWork() {
        // Wakes every task waiting in loadDrawable so it can recheck paused and its cancelled
        // state.
        synchronized (this.pauseLock) {
            this.paused = false;
            if (!this.paused) {
                this.pauseLock.notifyAll();
            }
        }
    }

    // Here is the something about cache.

    /**
     * Flushes the backing cache.
     */
    protected final void flushCache() {
        if (this.imageCache != null) {
            this.imageCache.flush();
        }
    }

    /**
     * Closes the backing cache
     */
    public final void closeCache() {
        if (this.imageCache != null) {
            this.imageCache.close();
        }
    }

    /**
     * Clears the backing cache
     */
    protected final void clearCache() {
        if (this.imageCache != null) {
            this.imageCache.clearCache();
        }
    }

    /**
     * Destroys the backing cache and drops the reference to it
     */
    protected final void destroyCache() {
        if (this.imageCache != null) {
            this.imageCache.destroy();
            // Dropping the reference makes later loads skip the cache entirely.
            this.imageCache = null;
        }
    }

    /**
     * Clears the memory cache
     */
    public final void clearMemoryCache() {
        if (this.imageCache != null) {
            this.imageCache.clearMemoryCache();
        }
    }

    /**
     * Clears the backing cache in a background thread
     */
    public final void clearCacheAsync() {
        new CacheCommandTask().execute(new Object[]{Integer.valueOf(2)});
    }

    /**
     * Destroys the backing cache in a background thread
     */
    public final void destroyCacheAsync() {
        new CacheCommandTask().execute(new Object[]{Integer.valueOf(3)});
    }

    /**
     * Returns the task attached to the given ImageView, or null.
     *
     * @param imageView
     * @return
     */
    private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        // Null for a null view or a drawable that is not an AsyncDrawable.
        BitmapWorkerTask bitmapWorkerTask = null;
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if ((drawable instanceof AsyncDrawable)) {
                bitmapWorkerTask = ((AsyncDrawable) drawable).getBitmapWorkerTask();
            } else {
                bitmapWorkerTask = null;
            }
            return bitmapWorkerTask;
        } else {
            return null;
        }
    }

    public static abstract interface LoadListener {
    }

    protected static final class AsyncDrawable extends BitmapDrawable {
        /**
         * Held weakly so that a drawable left on a view does not keep its task alive.
         */
        private final WeakReference<BitmapWorkerTask> taskReference;

        public AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask bitmapWorkerTask) {
            super(res, bitmap);
            this.taskReference = new WeakReference(bitmapWorkerTask);
        }

        public final BitmapWorkerTask getBitmapWorkerTask() {
            return (BitmapWorkerTask) this.taskReference.get();
        }
    }

    protected final class CacheCommandTask extends BackgroundTask {
        /**
         * Background processing.
         */
        @Override
        protected final Object doInBackground(Object[] args) {
            // 0 close, 1 flush, 2 clear, 3 destroy. Any other code is ignored.
            switch ((Integer) args[0]) {
                default:
                    break;
                case 0:
                    ImageWorker.this.closeCache();
                    break;
                case 1:
                    ImageWorker.this.flushCache();
                    break;
                case 2:
                    ImageWorker.this.clearCache();
                    break;
                case 3:
                    ImageWorker.this.destroyCache();
                    break;
            }
            return null;
        }
    }

    protected final class BitmapWorkerTask extends BackgroundTask {
        /**
         * Weak so that a pending task does not keep a discarded view alive.
         */
        private final WeakReference<ImageView> imageViewReference;
        private Object data;
        private LoadListener listener;
        private int targetWidth;
        private int targetHeight;

        public BitmapWorkerTask(Object data, ImageView imageView, int targetWidth, int targetHeight) {
            this.data = data;
            this.listener = null;
            this.targetWidth = targetWidth;
            this.targetHeight = targetHeight;
            this.imageViewReference = new WeakReference(imageView);
        }

        /*
        get bitmap in background
         */
        private BitmapDrawable loadDrawable() {
            // Computed from the task's own data, so the cache read and write below use the same
            // key.
            final String imageKey = ImageWorker.this.getDataKey(data);
            Bitmap bitmap = null;
            BitmapDrawable drawable = null;

            // Wait here if work is paused and the task is not cancelled
            synchronized (pauseLock) {
                // Rechecked after every wake-up. A cancelled task leaves the wait, and an
                // interrupt is only logged and the loop continues.
                while (paused && !isCancelled()) {
                    try {
                        pauseLock.wait();
                    } catch (InterruptedException e) {
                        Logger.e("ImageWorker", "InterruptedException=" + e.getMessage());
                    }
                }
            }

            // First try the cache
            if (null != imageCache
                    && !isCancelled()
                    && getAttachedImageView() != null
                    && !pauseWork) {
                // An OutOfMemoryError here closes the cache and falls through to a fresh decode,
                // since bitmap stays null.
                try {
                    bitmap = imageCache.getCachedBitmap(imageKey);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    imageCache.close();
                }
            }
            // If the bitmap was not found in the cache, decode the source bitmap in background
            if (bitmap == null && !isCancelled() && getAttachedImageView() != null && !pauseWork) {
                try {
                    // Decodes only while the task is still wanted. An OutOfMemoryError leaves
                    // bitmap null, and no drawable is returned.
                    bitmap = decodeBitmap(this.data, this.targetWidth, this.targetHeight);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }

            // If the bitmap was processed and the image cache is available, then add the processed
            // bitmap to the cache for future use. Note we don't check if the task was cancelled
            // here, if it was, and the thread is still running, we may as well add the processed
            // bitmap to our cache as it might be used again in the future

            if (bitmap != null) {
                // Below Honeycomb the bitmap is wrapped in the ref-counted drawable.
                if (MediaUtils.isAtLeastHoneycomb()) {
                    drawable = new BitmapDrawable(ImageWorker.this.resources, bitmap);
                } else {
                    drawable = new RecyclingBitmapDrawable(ImageWorker.this.resources, bitmap);
                }

                if (ImageWorker.this.imageCache != null) {
                    ImageWorker.this.imageCache.addToCache(imageKey, drawable);
                }
            }

            return drawable;
        }

        /**
         * Background processing.
         */
        @Override
        protected final Object doInBackground(Object[] args) {
            Drawable drawable = null;

            // Load source bitmap and decode in background
            drawable = loadDrawable();

            return drawable;
        }

        /**
         * Background Task post execute.
         */
        @Override
        protected final void onPostExecute(Object result) {
            BitmapDrawable drawable = (BitmapDrawable) result;
            // A cancelled or paused task still cached its bitmap but does not display it.
            if ((isCancelled()) || (pauseWork)) {
                drawable = null;
            }
            ImageView imageView = getAttachedImageView();
            // Only drawn if the view is alive and still bound to this task, not to a newer one.
            if ((drawable != null) && (imageView != null)) {
                ImageWorker.this.setImageDrawable(imageView, drawable);
            } else if (imageView != null) {
                // A task that delivered nothing must not look in progress to a later loadImage
                // with the same data.
                imageView.setImageDrawable(null);
            }

            if (this.listener != null) {
                BitmapUtils.checkDrawable(drawable);
            }
            if ((drawable == null) && (this.listener != null) && (imageView == null)) {
                finishTask((BitmapDrawable) null);
            }
        }

        /**
         * Background Task cancelled.
         */
        @Override
        protected final void onCancelled(Object result) {
            // Routes cancellation through finishTask so that threads waiting on pauseLock are
            // woken.
            finishTask((BitmapDrawable) result);
        }

        private void finishTask(BitmapDrawable drawable) {
            super.onCancelled(drawable);

            if (this.listener != null) {
                @SuppressWarnings("unused")
                ImageView imageView = (ImageView) this.imageViewReference.get();
            }
            // Lets other tasks blocked in loadDrawable recheck their state after this one ends.
            synchronized (ImageWorker.this.pauseLock) {
                ImageWorker.this.pauseLock.notifyAll();
            }
        }

        /**
         * Returns the ImageView associated with this task as long as the ImageView's task still
         * points to this task as well. Returns null otherwise.
         */
        private ImageView getAttachedImageView() {
            // Identity check. This returns null once the view is collected or its drawable points
            // to another task.
            ImageView imageView = (ImageView) this.imageViewReference.get();
            ImageView returnImageView = null;
            BitmapWorkerTask bitmapWorkerTask = ImageWorker.getBitmapWorkerTask(imageView);
            if (this == bitmapWorkerTask) {
                returnImageView = imageView;
            }
            return returnImageView;
        }
    }
}
