/*
 * Keeps a VideoFilterFragment in step with its TabLayout. Choosing tab 0 or 1 stores that index in
 * mSelectedTab, and then the fragment refreshes its tab content and its views.
 */
package com.jalralin.instashot.fragment.video;

import android.support.design.widget.TabLayout;

final class VideoTabSelectedListener implements TabLayout.OnTabSelectedListener {
   final VideoFilterFragment fragment;

   VideoTabSelectedListener(VideoFilterFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onTabSelected(TabLayout.Tab tab) {
      switch(tab.getPosition()) {
         case 0:
            this.fragment.mSelectedTab = 0;
            break;
         case 1:
            this.fragment.mSelectedTab = 1;
            break;
         // Tabs past index 1 leave mSelectedTab unchanged but still trigger both refreshes below.
         default:
            break;
      }

      // Content is refreshed before views, and both run after mSelectedTab holds the new index.
      this.fragment.updateTabContent();
      this.fragment.updateViews();
   }

   /**
    * Unselecting and reselecting a tab need no handling.
    */
   @Override
   public final void onTabUnselected(TabLayout.Tab tab) {
   }

   @Override
   public final void onTabReselected(TabLayout.Tab tab) {
   }
}
