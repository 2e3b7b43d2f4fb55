/*
 * Touch listener bound to one VideoFilterFragment. It ignores the view and event and returns
 * access$3600 for its fragment, and that value decides whether the touch is consumed.
 */
package com.jalralin.instashot.fragment.video;

import android.view.MotionEvent;
import android.view.View;

final class OwnerTouchHandler implements View.OnTouchListener {
   private final VideoFilterFragment owner;

   private OwnerTouchHandler(VideoFilterFragment owner) {
      this.owner = owner;
   }

   public static View.OnTouchListener create(VideoFilterFragment owner) {
      return new OwnerTouchHandler(owner);
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      return VideoFilterFragment.access$3600(this.owner);
   }
}
