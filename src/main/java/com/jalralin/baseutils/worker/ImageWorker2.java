/*
 * Loads images into ImageViews in the background. loadImage first tries the memory cache;
 * otherwise it starts a BitmapWorkerTask and puts an AsyncDrawable holding a weak reference to
 * that task into the view, so a later call and the task itself can tell which task owns the view.
 * The task waits while work is paused, tries the cache, falls back to the subclass's
 * processBitmap, and wraps and caches the result. It shows the result, faded in unless disabled,
 * only if the view still belongs to it. init creates the cache, which must exist before cached
 * lookups happen.
 */
package com.jalralin.baseutils.worker;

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

import java.lang.ref.WeakReference;

public abstract class ImageWorker2 {
   /**
    * 运行上下文
    */
   protected Context context;

   /**
    * 图片读取资源
    */
   protected Resources resources;

   /**
    * Image Cache Parameters
    */
   private ImageCache.CacheParams cacheParams;
   /**
    * Null until init, and every cache helper below checks for null first.
    */
   protected ImageCache cache;

   /**
    * 是否需要启用渐显效果
    */
   private boolean fadeIn = true;

   /**
    * Content Default Drawble
    */
   private Drawable placeholderDrawable;
   protected Bitmap loadingBitmap;

   /**
    * 是否提前结束任务
    */
   private boolean exitTasksEarly = false;

   /**
    * 是否暂停后台任务；锁对象
    */
   protected boolean pauseWork = false;
   /**
    * Workers wait on this lock while pauseWork is true. finish() and setPauseWork call notifyAll
    * on it.
    */
   private final Object pauseLock = new Object();

   protected ImageWorker2(Context context) {
      this.context = context;
      this.resources = context.getResources();
   }

   /**
    * Sets pauseWork and wakes the workers waiting on pauseLock, so a cleared flag lets them go on.
    */
   public final void setPauseWork(boolean pauseWork) {
      synchronized (pauseLock) {
         this.pauseWork = pauseWork;
         pauseLock.notifyAll();
      }
   }

   public interface LoadListener {
   }

   /**
    * 加载图片并显示到ImageView中
    *
    * @param data      需要加载的对象
    * @param imageView 需要显示该图片的View或者子类
    */
   public final void loadImage(Object data, ImageView imageView, int reqWidth, int reqHeight) {
      if (data == null) {
         return;
      }

      BitmapDrawable value = null;
      if (cache != null) {
         // The same keyFor key is used by the task when it reads and stores the bitmap, so both
         // paths share entries.
         value = cache.getBitmapDrawable(keyFor(data));
      }

      if (value != null) {
         // 内存中存在这张图片，不去后台处理，直接更新到UI线程。
         imageView.setImageDrawable(value);
      } else {

         /*
          * 使用异步任务思想，首先确保后台没有线程处理这个请求了
          * 如果这个初步判断成功，那么执行一个后台请求线程来处理耗时任务。
          */
         boolean reuseTask = true;
         // If the view already has a task for equal data, that task is left running and no new one
         // starts. If the data differs, the view is cleared and the old task is cancelled.
         BitmapWorkerTask task = getBitmapWorkerTask(imageView);
         if (task != null) {
            final Object bitmapData = task.data;
            if (bitmapData == null || !bitmapData.equals(data)) {
               imageView.setImageDrawable(null);
               task.cancel();
            } else {
               reuseTask = false;
            }
         }
         if (reuseTask) {
            task = new BitmapWorkerTask(data, imageView, reqWidth, reqHeight);
            // The AsyncDrawable is set before the task starts, so the task's getAttachedImageView
            // finds itself in the view from its first check onward.
            imageView.setImageDrawable(new AsyncDrawable(resources, loadingBitmap, task));
            task.executeOnExecutor(BackgroundTask.DUAL_THREAD_EXECUTOR, new Void[0]);
         }
      }
   }

   /**
    * Stores the params, builds the cache from them, and runs ControlTask with code 1 to flush it
    * in the background.
    */
   public final void init(ImageCache.CacheParams cacheParams) {
      this.cacheParams = cacheParams;
      cache = ImageCache.newInstance(this.cacheParams);
      new ControlTask().execute2(new Object[]{1});
   }

   /**
    * Disables the cross-fade effect that is played with a {@link android.graphics.drawable.TransitionDrawable}
    * when an async task completes and the image is loaded into an ImageView.
    */
   public final void disableFadeIn() {
      fadeIn = false;
   }

   protected final ImageCache getCache() {
      return cache;
   }

   /**
    * Returns null for a null view, for a drawable that is not an AsyncDrawable, or once the weakly
    * held task has been collected.
    */
   private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
      if (imageView != null) {
         final Drawable drawable = imageView.getDrawable();
         if (drawable instanceof AsyncDrawable) {
            final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
            return asyncDrawable.getBitmapWorkerTask();
         }
      }
      return null;
   }

   /**
    * 对于单张图片来说，自己就是自己的key，所以这个函数直接返回String.valueOf(data)。
    */
   protected String keyFor(Object data) {
      // Equal strings share one cache entry, and null data would become "null"; loadImage returns
      // before calling this for null.
      return String.valueOf(data);
   }

   protected final void flushCache() {
      if (cache != null) {
         cache.flush();
      }
   }

   protected final void clearMemoryCache() {
      if (cache != null) {
         cache.clearMemory();
      }
   }

   protected final void flushDiskCache() {
      if (cache != null) {
         cache.flushDisk();
      }
   }

   /**
    * ImageCache.close is static; clearing the field makes later helpers skip the cache.
    */
   protected final void closeCache() {
      if (cache != null) {
         ImageCache.close();
         cache = null;
      }
   }

   public final void clearCache() {
      if (cache != null) {
         cache.clear();
      }
   }

   /**
    * @param w 指出宽高的最大尺寸，如果不很明确这个值，你可以传-1
    * @param h 指出宽高的最大尺寸，如果不很明确这个值，你可以传-1
    * @return 返回加载的原始图片
    */
   protected abstract Bitmap processBitmap(Object data, int w, int h);

   protected final class ControlTask extends BackgroundTask {
      @Override
      protected final Object doInBackground(Object[] params) {
         // Code 0 clears memory, 1 flushes, 2 flushes the disk cache and 3 closes the cache; any
         // other Integer does nothing.
         switch ((Integer) params[0]) {
            case 0:
               clearMemoryCache();
               break;
            case 1:
               flushCache();
               break;
            case 2:
               flushDiskCache();
               break;
            case 3:
               closeCache();
               break;
         }
         return null;
      }
   }

   /**
    * Holds the task weakly, so a drawable left in a view does not keep a finished task alive.
    */
   protected static final class AsyncDrawable extends BitmapDrawable {
      private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

      public AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask bitmapWorkerTask) {
         super(res, bitmap);
         bitmapWorkerTaskReference = new WeakReference<>(bitmapWorkerTask);
      }

      public final BitmapWorkerTask getBitmapWorkerTask() {
         return bitmapWorkerTaskReference.get();
      }
   }

   protected final class BitmapWorkerTask extends BackgroundTask {
      private final WeakReference<ImageView> imageViewReference;
      private Object data;
      private LoadListener listener;
      private int reqWidth;
      private int reqHeight;

      /**
       * 后台处理函数，虽然名字是Bitmap,但是返回值是Drawable
       * 如果缓存找得到key就直接抽取，如果找不到就调用processBitmap读取，读取完后将结果放到缓存中
       */
      @Override
      protected final Object doInBackground(Object[] params) {
         return loadBitmap();
      }

      /**
       * 在UI线程更新结果，如果开启了fadeIn则播放渐显动画
       *
       * @param value 后台加载得到的BitmapDrawable
       */
      @Override
      protected final void onPostExecute(Object value) {
         // if cancel was called on this task or the "exit early" flag is set then we're done
         BitmapDrawable bitmapDrawable = (BitmapDrawable) value;
         // A cancelled task, or one told to exit early, drops its result instead of showing it.
         if (isCancelled() || exitTasksEarly) {
            bitmapDrawable = null;
         }
         // Null when the view is gone or now shows another task's drawable, so a reused view never
         // gets a stale image.
         final ImageView imageView = getAttachedImageView();
         if (bitmapDrawable != null && imageView != null) {
            // Cross-fades from transparent to the bitmap over 200 ms, with the placeholder as the
            // view's background.
            if (fadeIn) {
               // Transition drawable with a transparent drawable and the final bitmap
               final TransitionDrawable transitionDrawable =
                     new TransitionDrawable(new Drawable[]{new ColorDrawable(resources.getColor(android.R.color.transparent)), bitmapDrawable});

               // Set background to placeholder drawable
               imageView.setBackgroundDrawable(placeholderDrawable);
               imageView.setImageDrawable(transitionDrawable);

               transitionDrawable.startTransition(200);
            } else {
               imageView.setImageDrawable(bitmapDrawable);
            }
         }
         if (listener != null) {
            BitmapUtils.release(bitmapDrawable);
         }
         if (bitmapDrawable == null && listener != null && imageView == null) {
            this.finish((BitmapDrawable) null);
         }
      }

      @Override
      protected final void onCancelled(Object value) {
         // Routes through finish so threads waiting on pauseLock are woken.
         this.finish((BitmapDrawable) value);
      }

      public BitmapWorkerTask(Object data, ImageView imageView, int reqWidth,
                              int reqHeight) {
         this.data = data;
         this.listener = null;
         this.reqWidth = reqWidth;
         this.reqHeight = reqHeight;
         imageViewReference = new WeakReference<>(imageView);
      }

      private BitmapDrawable loadBitmap() {
         BitmapDrawable bitmapDrawable = null;
         final String dataString = keyFor(data);

         // The loop rechecks the flag after each wake, because notifyAll also fires for
         // cancellation and finished tasks. A cancelled task stops waiting, and an interrupt is
         // only logged.
         synchronized (pauseLock) {
            while (pauseWork && !isCancelled()) {
               try {
                  pauseLock.wait();
               } catch (InterruptedException exception) {
                  Logger.error("ImageWorker", "InterruptedException=" + exception.getMessage());
               }
            }
         }

         // Try the cache first
         Bitmap bitmap = null;
         // The cache is read only while the task is still current; an OutOfMemoryError clears the
         // memory cache and leaves bitmap null, so decoding is tried next.
         if (cache != null && !isCancelled() && getAttachedImageView() != null && !exitTasksEarly) {
            try {
               bitmap = cache.getBitmap(dataString);
            } catch (OutOfMemoryError e) {
               e.printStackTrace();
               cache.clearMemory();
            }
         }

         // If the bitmap was not found in the cache, then process it
         if (bitmap == null && !isCancelled() && getAttachedImageView() != null
               && !exitTasksEarly) {
            try {
               bitmap = processBitmap(data, reqWidth, reqHeight);
            } catch (OutOfMemoryError e) {
               e.printStackTrace();
            }
         }

         // 使用普通的BitmapDrawable或RecyclingBitmapDrawable包装结果，并放入缓存
         if (bitmap != null) {
            // Depending on DrawableUtils, the bitmap is wrapped as a plain or a recycling drawable
            // before caching.
            if (DrawableUtils.useDefaultDrawable()) {
               bitmapDrawable = new BitmapDrawable(resources, bitmap);
            } else {
               bitmapDrawable = new RecyclingBitmapDrawable(resources, bitmap);
            }
            if (cache != null) {
               cache.put(dataString, bitmapDrawable);
            }
         }

         return bitmapDrawable;
      }

      private void finish(BitmapDrawable result) {
         super.onCancelled(result);
         if (listener != null) {
            imageViewReference.get();
         }
         // Wakes paused workers so they recheck their state.
         synchronized (pauseLock) {
            pauseLock.notifyAll();
         }
      }

      /**
       * Returns the view only while its current AsyncDrawable still points to this task; if the
       * view was rebound to other data, this gives null and the remaining work is skipped.
       */
      private ImageView getAttachedImageView() {
         final ImageView imageView = imageViewReference.get();
         final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
         return this == bitmapWorkerTask ? imageView : null;
      }
   }
}
