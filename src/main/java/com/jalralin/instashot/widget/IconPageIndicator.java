/*
 * A horizontally scrolling strip of icons that follows a ViewPager's current page. Selecting a
 * page moves the pager, marks the matching child of the icon container selected and the rest
 * unselected, and posts an IconScroller for the selected icon. Scroll and selection callbacks are
 * passed on to an optional page listener. The pending runnable is kept in tabSelector so it can be
 * removed on detach and posted again on attach. clearTabSelector sets that field to null and
 * returns null.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import videoeditor.videomaker.editorvideoforfriends.R;

public class IconPageIndicator extends HorizontalScrollView implements PageChangeListener {
    private final PageIndicatorLayout iconContainer;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;
    Runnable tabSelector;
    private int selectedIndex;

    static Runnable clearTabSelector(IconPageIndicator indicator) {
        indicator.tabSelector = null;
        return null;
    }

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setHorizontalScrollBarEnabled(false);
        this.iconContainer = new PageIndicatorLayout(context, R.attr.vpiIconPageIndicatorStyle);
        // The container wraps its width (-2), matches the height (-1), and uses gravity 17, which
        // is CENTER.
        this.addView(this.iconContainer, new FrameLayout.LayoutParams(-2, -1, 17));
    }

    /**
     * A selector still pending when the view was detached is posted again once it is back in a
     * window.
     */
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(this.tabSelector != null) {
            this.post(this.tabSelector);
        }

    }

    /**
     * Removes the pending selector so it does not run while the view is detached. tabSelector is
     * kept, so attaching again can repost it.
     */
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(this.tabSelector != null) {
            this.removeCallbacks(this.tabSelector);
        }

    }

    public void onPageScrollStateChanged(int state) {
        if(this.pageListener != null) {
            this.pageListener.onPageScrollStateChanged(state);
        }

    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if(this.pageListener != null) {
            this.pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

    }

    public void onPageSelected(int position) {
        if(this.viewPager == null) {
            // Precondition: a ViewPager must be bound before any page is selected, or this throws.
            throw new IllegalStateException("ViewPager has not been bound.");
        } else {
            this.selectedIndex = position;
            this.viewPager.setCurrentItem(position);
            int tabCount = this.iconContainer.getChildCount();

            for(int index = 0; index < tabCount; ++index) {
                View child = this.iconContainer.getChildAt(index);
                boolean isSelected = index == position;
                child.setSelected(isSelected);
                if(isSelected) {
                    View selectedChild = this.iconContainer.getChildAt(position);
                    // Any earlier scroller is removed first, so only the latest selection's scroll
                    // runs.
                    if(this.tabSelector != null) {
                        this.removeCallbacks(this.tabSelector);
                    }

                    this.tabSelector = new IconScroller(this, selectedChild);
                    this.post(this.tabSelector);
                }
            }

            if(this.pageListener != null) {
                this.pageListener.onPageSelected(position);
            }

        }
    }
}
