package com.cc.promote.effects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A light effect drawn over the ad popup, one frame per animation step.
 */
public abstract class Effect {
    protected final Context mContext;
    protected final EffectAssets mAssets;

    protected Effect(Context context, EffectAssets assets) {
        mContext = context;
        mAssets = assets;
    }

    /**
     * Draws the frame at progress (0..1) inside bounds.
     */
    public abstract void draw(Canvas canvas, Rect bounds, Paint paint, float progress);
}
