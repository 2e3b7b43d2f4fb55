package com.jalralin.instashot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.jalralin.dialog.AppUtils;

/**
 * Seek bar whose filled part starts at its middle, the start point (the 1x mark of the speed bar),
 * and runs to the thumb on either side of it.
 */
public class StartPointSeekBar extends SeekBar {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mLineHeight;

    public StartPointSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLineHeight = AppUtils.dpToPx(context, 2);
        mTrackPaint.setColor(0xff616161);
        mFillPaint.setColor(0xffef257d);
        // The bar draws its own line; the seek bar draws only the thumb over it. A drawable of no
        // size (not none) lets the seek bar measure itself by the thumb's height.
        setProgressDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float top = centerY - mLineHeight / 2f;
        float bottom = centerY + mLineHeight / 2f;
        canvas.drawRect(xAt(0), top, xAt(getMax()), bottom, mTrackPaint);
        float start = xAt(getMax() / 2);
        float thumb = xAt(getProgress());
        canvas.drawRect(Math.min(start, thumb), top, Math.max(start, thumb), bottom, mFillPaint);
        super.onDraw(canvas);
    }

    /**
     * Where the thumb's centre stands at progress, as the seek bar places its thumb.
     */
    private float xAt(int progress) {
        int thumbWidth = getThumb() != null ? getThumb().getIntrinsicWidth() : 0;
        float available = getWidth() - getPaddingLeft() - getPaddingRight() - thumbWidth + 2 * getThumbOffset();
        return getPaddingLeft() - getThumbOffset() + thumbWidth / 2f + available * progress / getMax();
    }
}
