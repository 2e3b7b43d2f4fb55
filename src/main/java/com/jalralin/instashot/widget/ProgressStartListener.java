/*
 * Stores each animated Float as the view's rotateOffset and does not invalidate, so the change
 * shows only when some other call redraws the view.
 */
package com.jalralin.instashot.widget;

import android.animation.ValueAnimator;

final class ProgressStartListener implements ValueAnimator.AnimatorUpdateListener {
    final CircularProgressView view;

    ProgressStartListener(CircularProgressView circularProgressView) {
        this.view = circularProgressView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        this.view.rotateOffset = (Float) animation.getAnimatedValue();
    }
}
