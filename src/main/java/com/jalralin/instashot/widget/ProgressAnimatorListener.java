/*
 * Drives the arc's sweep from the animated value and moves its start the opposite way, start =
 * angleOffsetStart − sweep + angleOffsetEnd; for example offsets 0 and 90 with a sweep of 30 give
 * a start of 60. The view is then redrawn.
 */
package com.jalralin.instashot.widget;

import android.animation.ValueAnimator;

final class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final CircularProgressView view;
    final float angleOffsetStart;
    final float angleOffsetEnd;

    ProgressAnimatorListener(CircularProgressView v, float angleOffsetStart, float angleOffsetEnd) {
        this.view = v;
        this.angleOffsetStart = angleOffsetStart;
        this.angleOffsetEnd = angleOffsetEnd;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        this.view.sweepAngle = (Float) animation.getAnimatedValue();
        this.view.startAngle = (this.angleOffsetStart - this.view.sweepAngle) + this.angleOffsetEnd;
        this.view.invalidate();
    }
}
