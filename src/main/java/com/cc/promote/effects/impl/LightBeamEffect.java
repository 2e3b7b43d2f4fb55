/*
 * Draws BEAMS thin triangles from the centre of the bounds in translucent light colour, spaced
 * evenly and turned as a group by progress.
 */
package com.cc.promote.effects.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.cc.promote.effects.Effect;
import com.cc.promote.effects.EffectAssets;

/**
 * Beams of light turning around the centre, one turn per animation.
 */
public final class LightBeamEffect extends Effect {
    private static final int BEAMS = 8;
    private final Path mBeam = new Path();

    public LightBeamEffect(Context context, EffectAssets assets) {
        super(context, assets);
    }

    @Override
    public void draw(Canvas canvas, Rect bounds, Paint paint, float progress) {
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        float length = Math.max(bounds.width(), bounds.height());
        mBeam.reset();
        mBeam.moveTo(cx, cy);
        // Each beam reaches length past the centre and is 0.2 times length wide at its tip; for
        // example, 200 px bounds give a 40 px tip.
        mBeam.lineTo(cx + length, cy - length * 0.1f);
        mBeam.lineTo(cx + length, cy + length * 0.1f);
        mBeam.close();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mAssets.getLightColor());
        paint.setAlpha(60);
        canvas.save();
        // Example: progress 0.25 turns the group 90°; with 8 beams each sits 45° from the next,
        // and restore undoes all the rotations.
        canvas.rotate(progress * 360f, cx, cy);
        for (int i = 0; i < BEAMS; i++) {
            canvas.drawPath(mBeam, paint);
            canvas.rotate(360f / BEAMS, cx, cy);
        }
        canvas.restore();
    }
}
