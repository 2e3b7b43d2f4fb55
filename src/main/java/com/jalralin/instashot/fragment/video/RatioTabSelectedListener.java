package com.jalralin.instashot.fragment.video;

import android.support.design.widget.TabLayout;

class RatioTabSelectedListener implements TabLayout.b_2 {

    final VideoRatioFragment fragment;

    RatioTabSelectedListener(VideoRatioFragment videoRatioFragment) {
        this.fragment = videoRatioFragment;
    }

    @Override
    public final void a(TabLayout.e tab) {
        // tabIndex is updated before updateTabContent is called.
        this.fragment.tabIndex = tab.c();
        this.fragment.updateTabContent();
    }
}
