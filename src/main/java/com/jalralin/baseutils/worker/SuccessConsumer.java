/*
 * Success callback for the Observable in ImageWorker.loadBitmap: casts the emitted value to
 * BitmapDrawable and hands it to the listener together with the original source object, not its
 * cache key.
 */
package com.jalralin.baseutils.worker;

import android.graphics.drawable.BitmapDrawable;

final class SuccessConsumer implements io.reactivex.functions.Consumer {
   final ImageWorker imageWorker;
   final ImageWorker.ImageLoadListener listener;
   final Object key;

   SuccessConsumer(ImageWorker imageWorker, ImageWorker.ImageLoadListener listener, Object key) {
      this.imageWorker = imageWorker;
      this.listener = listener;
      this.key = key;
   }

   @Override
   public final void accept(Object result) throws Exception {
      BitmapDrawable drawable = (BitmapDrawable)result;
      if(this.listener != null) {
         this.listener.onLoadSuccess(this.key, drawable);
      }

   }
}
