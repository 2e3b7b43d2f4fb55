package com.jalralin.instashot.fragment.video;

import android.support.design.widget.TabLayout;

class VideoTabSelectedListener2 implements TabLayout.b_2 {

    final VideoAdFragment fragment;

    VideoTabSelectedListener2(VideoAdFragment videoAdFragment) {
        this.fragment = videoAdFragment;
    }

    /**
     * The fragment's currentTabIndex is updated before switchEditMode is called.
     */
    @Override
    public final void a(TabLayout.e tab) {
        this.fragment.currentTabIndex = tab.c();
        this.fragment.switchEditMode();
    }
}
