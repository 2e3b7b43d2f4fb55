/*
 * Copies the animated Float into progressValue and invalidates the view, so the drawn progress
 * follows the animator on every frame.
 */
package com.jalralin.instashot.widget;

import android.animation.ValueAnimator;

final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CircularProgressView view;

    ProgressUpdateListener(CircularProgressView circularProgressView) {
        this.view = circularProgressView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        this.view.progressValue = (Float) animation.getAnimatedValue();
        this.view.invalidate();
    }
}
