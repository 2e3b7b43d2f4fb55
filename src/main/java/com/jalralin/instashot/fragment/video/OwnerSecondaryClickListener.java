/*
 * Click listener made per VideoFilterFragment through create; every click calls the fragment's
 * onSecondaryClick and ignores which view was clicked.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

final class OwnerSecondaryClickListener implements View.OnClickListener {
   private final VideoFilterFragment owner;

   private OwnerSecondaryClickListener(VideoFilterFragment owner) {
      this.owner = owner;
   }

   public static View.OnClickListener create(VideoFilterFragment owner) {
      return new OwnerSecondaryClickListener(owner);
   }

   @Override
   public final void onClick(View view) {
      this.owner.onSecondaryClick();
   }
}
