/*
 * Adapts FilterClickSupport item clicks to the owning VideoFilterFragment by passing the fragment,
 * the recycler view and the position to its static access$4300. Instances come only from create,
 * because the constructor is private.
 */
package com.jalralin.instashot.fragment.video;

import android.support.v7.widget.RecyclerView;

import com.jalralin.instashot.filter.ui.FilterClickSupport;

final class FilterItemSelectListener implements FilterClickSupport.ItemClickListener {
   private final VideoFilterFragment owner;

   private FilterItemSelectListener(VideoFilterFragment owner) {
      this.owner = owner;
   }

   public static FilterClickSupport.ItemClickListener create(VideoFilterFragment owner) {
      return new FilterItemSelectListener(owner);
   }

   @Override
   public final void onItemClick(RecyclerView recyclerView, int position) {
      VideoFilterFragment.access$4300(this.owner, recyclerView, position);
   }
}
