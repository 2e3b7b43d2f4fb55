/*
 * Click listener made per VideoFilterFragment through create; every click calls the fragment's
 * onPrimaryClick and ignores which view was clicked.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

final class OwnerPrimaryClickListener implements View.OnClickListener {
   private final VideoFilterFragment owner;

   private OwnerPrimaryClickListener(VideoFilterFragment owner) {
      this.owner = owner;
   }

   public static View.OnClickListener create(VideoFilterFragment owner) {
      return new OwnerPrimaryClickListener(owner);
   }

   @Override
   public final void onClick(View view) {
      this.owner.onPrimaryClick();
   }
}
