/*
 * Binds and releases three views of a VideoAddMusicFragment: the view pager, the tab indicator and
 * the back button. The constructor looks each one up by id in the source and stores it in the
 * fragment's fields, and unbind sets them back to null. findRequiredViewAsType throws if a view is
 * missing or has another class. unbind works once; a second call throws IllegalStateException.
 */
package com.jalralin.instashot.fragment.video;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class VideoAddMusicUnbinder<T extends VideoAddMusicFragment> implements Unbinder {
   protected T target;

   public VideoAddMusicUnbinder(T target, Finder finder, Object source) {
      this.target = target;
      target.mViewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
      target.mTabPageIndicator = finder.findRequiredViewAsType(source, R.id.tabpage_indicator, "field 'mTabPageIndicator'", TabLayout.class);
      target.mBtnBack = finder.findRequiredViewAsType(source, R.id.btn_back, "field 'mBtnBack'", ImageButton.class);
   }

   @Override
   public final void unbind() {
      T target = this.target;
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      }
      target.mViewPager = null;
      target.mTabPageIndicator = null;
      target.mBtnBack = null;
      // Clearing target marks this binder as used and drops its reference to the fragment.
      this.target = null;
   }
}
