/*
 * Click listener made per VideoFilterFragment through create; every click calls the static
 * access$3800 with that fragment, whatever view was clicked.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

final class OwnerActionClickListener implements View.OnClickListener {
   private final VideoFilterFragment owner;

   private OwnerActionClickListener(VideoFilterFragment owner) {
      this.owner = owner;
   }

   public static View.OnClickListener create(VideoFilterFragment owner) {
      return new OwnerActionClickListener(owner);
   }

   @Override
   public final void onClick(View view) {
      VideoFilterFragment.access$3800(this.owner);
   }
}
