/*
 * Tab listener that stores the selected position in VideoAdFragment.currentTabIndex and then calls
 * switchEditMode. Unselect and reselect are ignored, so tapping the current tab again does
 * nothing.
 */
package com.jalralin.instashot.fragment.video;

import android.support.design.widget.TabLayout;

class VideoTabSelectedListener2 implements TabLayout.OnTabSelectedListener {

    final VideoAdFragment fragment;

    VideoTabSelectedListener2(VideoAdFragment videoAdFragment) {
        this.fragment = videoAdFragment;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // The index is stored before switchEditMode is called.
        this.fragment.currentTabIndex = tab.getPosition();
        this.fragment.switchEditMode();
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
