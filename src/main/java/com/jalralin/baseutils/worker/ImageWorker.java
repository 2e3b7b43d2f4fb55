/*
 * Loads images as BitmapDrawables for subclasses that supply processBitmap. loadBitmap answers
 * from the memory cache on the calling thread when it can. Otherwise DrawableSubscriber runs
 * decodeDrawable on a new thread; it tries the disk cache, then processBitmap, and stores the
 * result back in the cache. The Success, Error and Complete callbacks then deliver the outcome to
 * the listener on the main thread. initCache must run before any caching happens, because every
 * cache step is skipped while cache is null.
 */
package com.jalralin.baseutils.worker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.jalralin.shotgallery.cache.MediaUtils;

public abstract class ImageWorker {
   protected Resources resources;
   protected ImageCache cache;
   private ImageCache.CacheParams cacheConfig;
   protected Context context;
   protected ImageWorker(Context context) {
      this.context = context;
      this.resources = context.getResources();
   }

   public final void loadBitmap(Object originObj, int maxWidth, int maxHeight, ImageLoadListener listener) {
      // A null source does nothing at all, not even onLoadStart.
      if(originObj != null) {
         if(listener != null) {
            listener.onLoadStart(originObj);
         }

         BitmapDrawable cacheBmp = null;
         if(this.cache != null) {
            cacheBmp = this.cache.getBitmapFromMemCache(this.getKey(originObj));
         }

         if(cacheBmp != null) {
            if(listener != null) {
               listener.onLoadSuccess(originObj, cacheBmp);
               // A memory hit completes at once on the calling thread, without any Observable.
               listener.onLoadComplete();
            }
            return;
         }

         io.reactivex.Observable.create(new DrawableSubscriber(this, originObj, maxWidth, maxHeight, listener)).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SuccessConsumer(this, listener, originObj), new ErrorConsumer(this, listener), new CompleteAction(this, listener));
      }
   }

   public final void initCache(ImageCache.CacheParams cacheParams) {
      this.cacheConfig = cacheParams;
      // The cache is created here, then a flush (operation 1) is queued on BackgroundTask's
      // default executor.
      this.cache = ImageCache.create(this.cacheConfig);
      (new ImageWorkerTask()).execute(new Object[]{Integer.valueOf(1)});
   }

   protected final BitmapDrawable decodeDrawable(Object originObj, int maxWidth, int maxHeight) {
      String key = this.getKey(originObj);
      Bitmap bitmap = null;
      BitmapDrawable drawable = null;
      if(this.cache != null) {
         try {
            bitmap = this.cache.getBitmapFromDiskCache(key);
         } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
            // After an OutOfMemoryError while reading the disk cache, the whole cache is cleared
            // and decoding falls back to processBitmap.
            this.cache.clearCache();
         }
      }

      if(bitmap == null) {
         try {
            bitmap = this.processBitmap(originObj, maxWidth, maxHeight);
         } catch (OutOfMemoryError outOfMemoryError) {
            // An OutOfMemoryError here leaves bitmap null, so null is returned and the load
            // reports an error.
            outOfMemoryError.printStackTrace();
         }
      }

      if(bitmap != null) {
         if(MediaUtils.isAtLeastHoneycomb()) {
            drawable = new BitmapDrawable(this.resources, bitmap);
         } else {
            // Before Honeycomb the bitmap is wrapped in RecyclingBitmapDrawable instead of a plain
            // BitmapDrawable.
            drawable = new RecyclingBitmapDrawable(this.resources, bitmap);
         }

         if(this.cache != null) {
            this.cache.addBitmapToCache(key, drawable);
         }
      }

      return drawable;
   }

   protected String getKey(Object obj) {
      // Default cache key; subclasses may override it, and the same key is used for the memory and
      // disk lookups.
      return String.valueOf(obj);
   }

   protected final void flushCache() {
      if(this.cache != null) {
         this.cache.flush();
      }

   }

   protected final void clearCache() {
      if(this.cache != null) {
         this.cache.clearCache();
      }

   }

   protected final void closeCache() {
      if(this.cache != null) {
         this.cache.close();
      }

   }

   protected abstract Bitmap processBitmap(Object data, int width, int height);

   public interface ImageLoadListener {
      void onLoadStart(Object data);
      void onLoadSuccess(Object data, BitmapDrawable drawable);
      void onLoadError(Throwable e);
      void onLoadComplete();
   }

   // Runs the cache operation selected by params[0]: 0 clear, 1 flush, 2 close.
   protected final class ImageWorkerTask extends BackgroundTask {
      @Override
      protected final Void doInBackground(Object... params) {
         switch(((Integer)params[0]).intValue()) {
         case 0:
            ImageWorker.this.clearCache();
            break;
         case 1:
            ImageWorker.this.flushCache();
            break;
         case 2:
            ImageWorker.this.closeCache();
         }

         return null;
      }
   }
}
