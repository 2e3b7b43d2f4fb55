/*
 * Measures a RelativeLayout as a square whose side is the smaller of the two offered sizes, or the
 * one bounded size when the other is UNSPECIFIED.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {
    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        int size = 0;
        // With neither dimension bounded there is no size to take, so measuring fails. Width
        // AT_MOST 1080 and height EXACTLY 800 give 800. Both specs go to the parent as EXACTLY, so
        // children are laid out in an 800x800 box.
        if (wMode == MeasureSpec.UNSPECIFIED && hMode == MeasureSpec.UNSPECIFIED) {
            throw new IllegalStateException("this view should have at least one specific or max size");
        } else if (wMode == MeasureSpec.UNSPECIFIED) {
            size = hSize;
        } else if (hMode == MeasureSpec.UNSPECIFIED) {
            size = wSize;
        } else {
            size = Math.min(wSize, hSize);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
    }
}
