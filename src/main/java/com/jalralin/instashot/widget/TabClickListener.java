/*
 * Moves the indicator's ViewPager to the clicked tab's position. The click target has to be a
 * TabPageIndicator.TabView, because it is cast without a check.
 */
package com.jalralin.instashot.widget;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
    final TabPageIndicator indicator;

    TabClickListener(TabPageIndicator tabPageIndicator) {
        this.indicator = tabPageIndicator;
    }

    @Override
    public final void onClick(View v) {
        TabPageIndicator.TabView tabView = (TabPageIndicator.TabView) v;
        int oldSelected = this.indicator.viewPager.getCurrentItem();
        int newSelected = tabView.getPosition();
        this.indicator.viewPager.setCurrentItem(newSelected);
    }
}
