/*
 * Click listener made per VideoFilterFragment through create; every click calls the fragment's
 * onTertiaryClick and ignores which view was clicked.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

final class OwnerTertiaryClickListener implements View.OnClickListener {
   private final VideoFilterFragment owner;

   private OwnerTertiaryClickListener(VideoFilterFragment owner) {
      this.owner = owner;
   }

   public static View.OnClickListener create(VideoFilterFragment owner) {
      return new OwnerTertiaryClickListener(owner);
   }

   @Override
   public final void onClick(View view) {
      this.owner.onTertiaryClick();
   }
}
