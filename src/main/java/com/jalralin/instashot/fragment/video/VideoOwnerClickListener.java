/*
 * Click listener made per VideoFilterFragment through create; every click calls the static
 * access$4000 with that fragment, whatever view was clicked.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

final class VideoOwnerClickListener implements View.OnClickListener {
   private final VideoFilterFragment owner;

   private VideoOwnerClickListener(VideoFilterFragment owner) {
      this.owner = owner;
   }

   public static View.OnClickListener create(VideoFilterFragment owner) {
      return new VideoOwnerClickListener(owner);
   }

   @Override
   public final void onClick(View view) {
      VideoFilterFragment.access$4000(this.owner);
   }
}
