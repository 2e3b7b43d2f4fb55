/*
 * Emission source for ImageWorker.loadBitmap: runs decodeDrawable on the subscribing thread and
 * emits the drawable, or emits an error when decoding yields null.
 */
package com.jalralin.baseutils.worker;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import android.graphics.drawable.BitmapDrawable;

final class DrawableSubscriber implements ObservableOnSubscribe<BitmapDrawable> {
   final ImageWorker imageWorker;
   final int reqHeight;
   final Object key;
   final int reqWidth;
   final ImageWorker.ImageLoadListener listener;

   DrawableSubscriber(ImageWorker imageWorker, Object key, int reqWidth, int reqHeight, ImageWorker.ImageLoadListener listener) {
      this.imageWorker = imageWorker;
      this.key = key;
      this.reqWidth = reqWidth;
      this.reqHeight = reqHeight;
      this.listener = listener;
   }

   @Override
   public final void subscribe(ObservableEmitter<BitmapDrawable> observableEmitter) throws Exception {
      BitmapDrawable newDrawable = this.imageWorker.decodeDrawable(this.key, this.reqWidth, this.reqHeight);
      if(newDrawable == null) {
         observableEmitter.onError(new Exception("extract bitmap failed, bitmap == null"));
      } else {
         observableEmitter.onNext(newDrawable);
      }

      // After onError the emitter is already terminated, so this call only takes effect on
      // success, and CompleteAction runs only when a drawable was emitted.
      observableEmitter.onComplete();
   }
}
