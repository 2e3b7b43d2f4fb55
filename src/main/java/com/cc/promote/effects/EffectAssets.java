package com.cc.promote.effects;

import android.content.Context;
import android.graphics.Color;

/**
 * What the light effects share: the light's colour and the screen density their sizes follow.
 */
public final class EffectAssets {
    private final int mLightColor = Color.rgb(255, 244, 200);
    private final float mDensity;

    public EffectAssets(Context context) {
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public int getLightColor() {
        return mLightColor;
    }

    public float getDensity() {
        return mDensity;
    }
}
