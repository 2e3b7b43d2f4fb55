/*
 * Error callback for the Observable in ImageWorker.loadBitmap: logs the throwable under the
 * ImageWorker tag and passes it to the listener's onLoadError when a listener exists.
 */
package com.jalralin.baseutils.worker;

import com.jalralin.baseutils.utils.Logger;

final class ErrorConsumer implements io.reactivex.functions.Consumer {
   final ImageWorker imageWorker;
   final ImageWorker.ImageLoadListener listener;

   ErrorConsumer(ImageWorker imageWorker, ImageWorker.ImageLoadListener listener) {
      this.imageWorker = imageWorker;
      this.listener = listener;
   }

   @Override
   public final void accept(Object result) throws Exception {
      Throwable e = (Throwable)result;
      Logger.e("ImageWorker", "loadFilterThread occur exception", e);
      if(this.listener != null) {
         this.listener.onLoadError(e);
      }

   }
}
