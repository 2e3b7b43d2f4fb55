/*
 * Touch listener bound to one VideoFilterFragment. It hands its owner, the touched view and the
 * motion event to access$3200 and returns that result, so true there consumes the touch.
 */
package com.jalralin.instashot.fragment.video;

import android.view.MotionEvent;
import android.view.View;

final class OwnerTouchListener implements View.OnTouchListener {
   private final VideoFilterFragment owner;

   private OwnerTouchListener(VideoFilterFragment owner) {
      this.owner = owner;
   }

   public static View.OnTouchListener create(VideoFilterFragment owner) {
      return new OwnerTouchListener(owner);
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      return VideoFilterFragment.access$3200(this.owner, view, event);
   }
}
