/*
 * Single shared touch listener. For every touch it returns the value of
 * VideoFilterFragment.access$3100; returning true consumes the event.
 */
package com.jalralin.instashot.fragment.video;

import android.view.MotionEvent;
import android.view.View;

final class BlockingTouchListener implements View.OnTouchListener {
   private static final BlockingTouchListener INSTANCE = new BlockingTouchListener();

   private BlockingTouchListener() {
   }

   public static View.OnTouchListener getInstance() {
      return INSTANCE;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      return VideoFilterFragment.access$3100();
   }
}
