package com.jalralin.baseutils.worker;

final class CompleteAction implements a.b.d.a_2 {
   final ImageWorker imageWorker;
   final ImageWorker.ImageLoadListener listener;

   CompleteAction(ImageWorker imageWorker, ImageWorker.ImageLoadListener listener) {
      this.imageWorker = imageWorker;
      this.listener = listener;
   }

   @Override
   public final void a() throws Exception {
      // Forwards completion to the listener, if any, matching what the cache-hit path in
      // loadBitmap does directly.
      if(this.listener != null) {
         this.listener.onLoadComplete();
      }

   }
}
