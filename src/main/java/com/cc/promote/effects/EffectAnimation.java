package com.cc.promote.effects;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Runs one effect: the animator's fraction is the effect's progress, drawn into fixed bounds.
 */
public final class EffectAnimation extends ValueAnimator {
    private final Effect mEffect;
    private final Rect mBounds;
    private final Paint mPaint;

    public EffectAnimation(Effect effect, Rect bounds, Paint paint) {
        mEffect = effect;
        mBounds = bounds;
        mPaint = paint;
        setFloatValues(0f, 1f);
        setDuration(3000L);
    }

    public void draw(Canvas canvas) {
        mEffect.draw(canvas, mBounds, mPaint, getAnimatedFraction());
    }
}
