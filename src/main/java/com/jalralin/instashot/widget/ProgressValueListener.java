/*
 * Sets the view's sweepAngle from each animated Float and invalidates the view, so the arc's
 * length is redrawn on every animation frame.
 */
package com.jalralin.instashot.widget;

import android.animation.ValueAnimator;

final class ProgressValueListener implements ValueAnimator.AnimatorUpdateListener {
    final CircularProgressView view;

    ProgressValueListener(CircularProgressView circularProgressView) {
        this.view = circularProgressView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        this.view.sweepAngle = (Float) animation.getAnimatedValue();
        this.view.invalidate();
    }
}
