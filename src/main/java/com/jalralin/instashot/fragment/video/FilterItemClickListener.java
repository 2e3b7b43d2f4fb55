/*
 * Adapts FilterClickSupport item clicks to the owning VideoFilterFragment by passing the fragment,
 * the recycler view and the position to its static access$4200. Instances come only from create,
 * because the constructor is private.
 */
package com.jalralin.instashot.fragment.video;

import android.support.v7.widget.RecyclerView;

import com.jalralin.instashot.filter.ui.FilterClickSupport;

final class FilterItemClickListener implements FilterClickSupport.ItemClickListener {
   private final VideoFilterFragment owner;

   private FilterItemClickListener(VideoFilterFragment owner) {
      this.owner = owner;
   }

   public static FilterClickSupport.ItemClickListener create(VideoFilterFragment owner) {
      return new FilterItemClickListener(owner);
   }

   @Override
   public final void onItemClick(RecyclerView recyclerView, int position) {
      VideoFilterFragment.access$4200(this.owner, recyclerView, position);
   }
}
