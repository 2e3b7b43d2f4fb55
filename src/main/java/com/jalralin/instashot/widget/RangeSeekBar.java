package com.jalralin.instashot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalralin.dialog.AppUtils;

/**
 * A bar with two thumbs that pick a range of a length (setMaxValue). The thumbs stand at fractions
 * of the bar (startValue, endValue, 0..1); a drag of one reports the range in units of the length.
 */
public class RangeSeekBar extends View {
    /**
     * onRangeSeekChanged's type: 0 the start thumb moved, 2 the end thumb.
     */
    public interface OnRangeSeekBarChangeListener {
        void onRangeSeekStartTouch();

        void onRangeSeekStopTouch();

        void onRangeSeekChanged(int type, long left, long right);
    }

    private static final int THUMB_START = 0;
    private static final int THUMB_END = 2;

    protected float startValue = 0.0F;
    protected float endValue = 1.0F;
    private long mMaxValue;
    private int mPressedThumb = -1;
    private final int mThumbRadius;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRangeSeekBarChangeListener mListener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThumbRadius = AppUtils.dpToPx(context, 10.0F);
        mPaint.setStrokeWidth(AppUtils.dpToPx(context, 4.0F));
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        mListener = listener;
    }

    /**
     * The length the whole bar stands for; the range goes back to all of it.
     */
    public void setMaxValue(long maxValue) {
        mMaxValue = maxValue;
        reset();
    }

    /**
     * Puts the thumbs at these fractions of the bar.
     */
    public void setRange(float start, float end) {
        startValue = clamp(start);
        endValue = Math.max(startValue, clamp(end));
        invalidate();
    }

    void reset() {
        startValue = 0.0F;
        endValue = 1.0F;
        invalidate();
    }

    /**
     * The height the bar and its thumbs are drawn in.
     */
    protected int getBarHeight() {
        return getHeight();
    }

    protected float valueToScreenX(float value) {
        return mThumbRadius + value * (getWidth() - 2 * mThumbRadius);
    }

    private float screenXToValue(float x) {
        int width = getWidth() - 2 * mThumbRadius;
        return width <= 0 ? 0.0F : clamp((x - mThumbRadius) / width);
    }

    private static float clamp(float value) {
        return Math.max(0.0F, Math.min(1.0F, value));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getBarHeight() / 2.0F;
        // The whole length in grey, the range in the accent colour, a white thumb at each end.
        mPaint.setColor(0xFF5A5A5A);
        canvas.drawLine(valueToScreenX(0.0F), y, valueToScreenX(1.0F), y, mPaint);
        mPaint.setColor(0xFFEF257D);
        canvas.drawLine(valueToScreenX(startValue), y, valueToScreenX(endValue), y, mPaint);
        mPaint.setColor(0xFFFFFFFF);
        canvas.drawCircle(valueToScreenX(startValue), y, mThumbRadius, mPaint);
        canvas.drawCircle(valueToScreenX(endValue), y, mThumbRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb takes the drag; on a tie the end thumb, or the start thumb when the
                // end thumb stands at the end of the bar, so that two thumbs met at either end can be pulled apart.
                float startDistance = Math.abs(x - valueToScreenX(startValue));
                float endDistance = Math.abs(x - valueToScreenX(endValue));
                mPressedThumb = startDistance < endDistance || (startDistance == endDistance && endValue >= 1.0F)
                        ? THUMB_START : THUMB_END;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mListener != null) {
                    mListener.onRangeSeekStartTouch();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPressedThumb == -1) {
                    return false;
                }
                float value = screenXToValue(x);
                if (mPressedThumb == THUMB_START) {
                    startValue = Math.min(value, endValue);
                } else {
                    endValue = Math.max(value, startValue);
                }
                invalidate();
                if (mListener != null) {
                    mListener.onRangeSeekChanged(mPressedThumb, (long) (startValue * mMaxValue),
                            (long) (endValue * mMaxValue));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPressedThumb == -1) {
                    return false;
                }
                mPressedThumb = -1;
                if (mListener != null) {
                    mListener.onRangeSeekStopTouch();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
