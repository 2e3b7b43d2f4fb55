/*
 * Base for runnable view animations between two points, timed from construction and eased by an
 * accelerate-decelerate curve. Subclasses supply the duration and use the start and end
 * coordinates.
 */
package com.jalralin.graphicproc.adjustdrag;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

public abstract class ViewAnimator implements Runnable {
    protected final View view;
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    protected final float startX;
    protected final float startY;
    protected final float endX;
    protected final float endY;
    protected final long startTime = System.currentTimeMillis();

    public ViewAnimator(View view, float startX, float startY, float endX, float endY) {
        this.view = view;
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }

    protected abstract int getDuration();

    protected final float getProgress() {
        // Elapsed time over duration, capped at 1. With duration 300 and 150 elapsed, the linear
        // 0.5 eases to 0.5; fractions near the start and end advance more slowly.
        float progress = Math.min(1.0f,(System.currentTimeMillis() - this.startTime)
                * 1.0f / (float) getDuration());
        return interpolator.getInterpolation(progress);
    }
}
