/*
 * A ViewPager that ignores swipes. Both touch handlers return false while scrollLocked is set, and
 * it starts true. Pages change through setCurrentItem, and the one-argument form always jumps
 * without animating.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {
    private boolean scrollLocked = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    public boolean onTouchEvent(MotionEvent ev) {
        // While locked, the event never reaches ViewPager, so a drag cannot move between pages.
        return !this.scrollLocked && super.onTouchEvent(ev);
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting while locked leaves touches to the child views.
        return !this.scrollLocked && super.onInterceptTouchEvent(ev);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    public void setCurrentItem(int item) {
        // smoothScroll is forced to false, so the pager jumps straight to the page.
        super.setCurrentItem(item, false);
    }
}
