/*
 * Draws one filled circle at the centre of the bounds whose size and opacity follow a sine pulse
 * of progress.
 */
package com.cc.promote.effects.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.cc.promote.effects.Effect;
import com.cc.promote.effects.EffectAssets;

/**
 * A glow at the centre that swells and fades once per animation.
 */
public final class LightGlowEffect extends Effect {

    public LightGlowEffect(Context context, EffectAssets assets) {
        super(context, assets);
    }

    @Override
    public void draw(Canvas canvas, Rect bounds, Paint paint, float progress) {
        // pulse is 0 at both ends and 1 at progress 0.5, giving alpha 120 and a radius of 100 dp
        // there, against alpha 40 and 60 dp at the ends.
        float pulse = (float) Math.sin(progress * Math.PI);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mAssets.getLightColor());
        paint.setAlpha((int) (40 + 80 * pulse));
        float radius = mAssets.getDensity() * (60 + 40 * pulse);
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);
    }
}
