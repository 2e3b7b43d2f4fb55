/*
 * Animator update listener that writes each animated value to a NumberRunningTextView as a plain
 * decimal number. The animator must produce Integer values, or the cast fails.
 */
package com.jalralin.instashot.widget;

import android.animation.ValueAnimator;

final class RunningIntUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final NumberRunningTextView textView;

    RunningIntUpdateListener(NumberRunningTextView runningTextView) {
        textView = runningTextView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int curNum = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        textView.setText(String.valueOf(curNum));
    }
}
