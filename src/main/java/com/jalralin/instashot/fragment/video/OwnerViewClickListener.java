/*
 * Click listener made per VideoFilterFragment through create. It passes the owner together with
 * the clicked view to the static access$3500, so that handler sees which view was tapped.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

final class OwnerViewClickListener implements View.OnClickListener {
   private final VideoFilterFragment owner;

   private OwnerViewClickListener(VideoFilterFragment owner) {
      this.owner = owner;
   }

   public static View.OnClickListener create(VideoFilterFragment owner) {
      return new OwnerViewClickListener(owner);
   }

   @Override
   public final void onClick(View view) {
      VideoFilterFragment.access$3500(this.owner, view);
   }
}
