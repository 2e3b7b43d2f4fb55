/*
 * Completion action for the Observable in ImageWorker.loadBitmap; it runs on the main thread and
 * calls the listener's onLoadComplete, doing nothing when no listener was given.
 */
package com.jalralin.baseutils.worker;

final class CompleteAction implements io.reactivex.functions.Action {
   final ImageWorker imageWorker;
   final ImageWorker.ImageLoadListener listener;

   CompleteAction(ImageWorker imageWorker, ImageWorker.ImageLoadListener listener) {
      this.imageWorker = imageWorker;
      this.listener = listener;
   }

   @Override
   public final void run() throws Exception {
      if(this.listener != null) {
         this.listener.onLoadComplete();
      }

   }
}
