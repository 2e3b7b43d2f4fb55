/*
 * Sets the view's startAngle to each animated Float and invalidates it, so the arc is redrawn from
 * its new start on every animation frame.
 */
package com.jalralin.instashot.widget;

import android.animation.ValueAnimator;

final class ProgressOffsetListener implements ValueAnimator.AnimatorUpdateListener {
    final CircularProgressView view;

    ProgressOffsetListener(CircularProgressView circularProgressView) {
        this.view = circularProgressView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        this.view.startAngle = (Float) animation.getAnimatedValue();
        this.view.invalidate();
    }
}
