/*
 * Click listener made per VideoFilterFragment through create; every click calls the static
 * access$4100 with that fragment and ignores the clicked view.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

final class VideoOwnerSecondClickListener implements View.OnClickListener {
   private final VideoFilterFragment owner;

   private VideoOwnerSecondClickListener(VideoFilterFragment owner) {
      this.owner = owner;
   }

   public static View.OnClickListener create(VideoFilterFragment owner) {
      return new VideoOwnerSecondClickListener(owner);
   }

   @Override
   public final void onClick(View view) {
      VideoFilterFragment.access$4100(this.owner);
   }
}
