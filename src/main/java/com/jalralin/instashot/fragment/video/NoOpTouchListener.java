/*
 * Single shared touch listener that holds no fragment. For every touch on any view it is set on,
 * it returns the value of VideoFilterFragment.access$3700.
 */
package com.jalralin.instashot.fragment.video;

import android.view.MotionEvent;
import android.view.View;

final class NoOpTouchListener implements View.OnTouchListener {
   private static final NoOpTouchListener INSTANCE = new NoOpTouchListener();

   private NoOpTouchListener() {
   }

   public static View.OnTouchListener getInstance() {
      return INSTANCE;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      return VideoFilterFragment.access$3700();
   }
}
