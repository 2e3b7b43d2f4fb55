/*
 * Tab listener that stores the selected tab position in VideoRatioFragment.tabIndex and then calls
 * updateTabContent. Unselect and reselect do nothing, so tapping the current tab again changes
 * nothing.
 */
package com.jalralin.instashot.fragment.video;

import android.support.design.widget.TabLayout;

class RatioTabSelectedListener implements TabLayout.OnTabSelectedListener {

    final VideoRatioFragment fragment;

    RatioTabSelectedListener(VideoRatioFragment videoRatioFragment) {
        this.fragment = videoRatioFragment;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        this.fragment.tabIndex = tab.getPosition();
        this.fragment.updateTabContent();
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
