/*
 * Switches the indicator's ViewPager to the position that the clicked tab reports. The clicked
 * view must be a StickerTabPageIndicator.TabView, or the cast throws ClassCastException.
 */
package com.jalralin.instashot.widget;

import android.view.View;

final class StickerTabClickListener implements View.OnClickListener {
    final StickerTabPageIndicator indicator;

    StickerTabClickListener(StickerTabPageIndicator tabPageIndicator) {
        this.indicator = tabPageIndicator;
    }

    @Override
    public final void onClick(View v) {
        StickerTabPageIndicator.TabView tabView = (StickerTabPageIndicator.TabView) v;
        int oldSelected = this.indicator.viewPager.getCurrentItem();
        int newSelected = tabView.getPosition();
        this.indicator.viewPager.setCurrentItem(newSelected);
    }
}
