/*
 * A horizontally scrolling row of text tabs that follows a ViewPager. onMeasure sets a per-tab
 * width cap from the available width, and TabView reads that cap when measuring itself. Selecting
 * a page marks the matching tab, moves the pager, and posts a TabScroller for the chosen tab, kept
 * in tabSelector so detach can remove it and attach can repost it. Page callbacks are passed on to
 * an optional page listener. clearTabSelector sets that field to null and returns null.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import videoeditor.videomaker.editorvideoforfriends.R;

public class TabPageIndicator extends HorizontalScrollView implements PageChangeListener {
    private static final CharSequence emptyTitle = "";
    private final OnClickListener tabClickListener = new TabClickListener(this);
    private final PageIndicatorLayout tabLayout;
    Runnable tabSelector;
    ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;
    /**
     * A value of -1 or below means tabs are not capped.
     */
    private int maxTabWidth;
    private int selectedIndex;

    static Runnable clearTabSelector(TabPageIndicator indicator) {
        indicator.tabSelector = null;
        return null;
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setHorizontalScrollBarEnabled(false);
        this.tabLayout = new PageIndicatorLayout(context, R.attr.vpiTabPageIndicatorStyle);
        // The tab layout wraps its width (-2) and matches the height (-1).
        this.addView(this.tabLayout, new ViewGroup.LayoutParams(-2, -1));
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        boolean isSpecExactly = specMode == MeasureSpec.EXACTLY;
        // The content is stretched to fill the viewport only under an EXACTLY width spec.
        this.setFillViewport(isSpecExactly);
        int childCount = this.tabLayout.getChildCount();
        // Integer.MIN_VALUE is the value of AT_MOST. Example with 1000 px: four tabs get a cap of
        // 400, two tabs get 500. One tab, or an UNSPECIFIED spec, gives -1.
        if(childCount > 1 && (specMode == MeasureSpec.EXACTLY || specMode == Integer.MIN_VALUE)) {
            if(childCount > 2) {
                this.maxTabWidth = (int)((float)MeasureSpec.getSize(widthMeasureSpec) * 0.4F);
            } else {
                this.maxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            this.maxTabWidth = -1;
        }

        // The width is recorded before and after measuring. An exact width that changed re-runs
        // selectTab, which throws if no ViewPager is bound yet.
        int oldWidth = this.getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int newWidth = this.getMeasuredWidth();
        if(isSpecExactly && oldWidth != newWidth) {
            this.selectTab(this.selectedIndex);
        }

    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(this.tabSelector != null) {
            this.post(this.tabSelector);
        }

    }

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
        this.selectTab(position);
        if(this.pageListener != null) {
            this.pageListener.onPageSelected(position);
        }

    }

    /**
     * Precondition: viewPager must be set. A posted TabScroller replaces any pending one, so only
     * the latest selection scrolls.
     */
    private void selectTab(int position) {
        if(this.viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        } else {
            this.selectedIndex = position;
            this.viewPager.setCurrentItem(position);
            int tabCount = this.tabLayout.getChildCount();

            for(int index = 0; index < tabCount; ++index) {
                View child = this.tabLayout.getChildAt(index);
                boolean isSelected = index == position;
                child.setSelected(isSelected);
                if(isSelected) {
                    View selectedChild = this.tabLayout.getChildAt(position);
                    if(this.tabSelector != null) {
                        this.removeCallbacks(this.tabSelector);
                    }

                    this.tabSelector = new TabScroller(this, selectedChild);
                    this.post(this.tabSelector);
                }
            }

        }
    }

    final class TabView extends TextView {
        TabPageIndicator indicator;
        private int position;

        /**
         * The Context comes from the enclosing indicator, so a TabView can only be created through
         * a TabPageIndicator instance.
         */
        protected TabView() {
            super(TabPageIndicator.this.getContext());
        }

        /**
         * The tab is measured at its natural width first. If that exceeds a positive cap, it is
         * measured again at exactly the cap: a natural width of 520 with a cap of 400 gives 400.
         */
        public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if(this.indicator.maxTabWidth > 0 && this.getMeasuredWidth() > this.indicator.maxTabWidth) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(this.indicator.maxTabWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
            }

        }

        public final int getPosition() {
            return this.position;
        }
    }
}
