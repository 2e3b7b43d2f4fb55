/*
 * Animator update listener that shows each animated Float value on a NumberRunningTextView, run
 * through its formatter and wrapped in its prefix and suffix.
 */
package com.jalralin.instashot.widget;

import android.animation.ValueAnimator;

final class RunningTextUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final NumberRunningTextView textView;

    RunningTextUpdateListener(NumberRunningTextView runningTextView) {
        textView = runningTextView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float curValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        // The float passes through String.valueOf before parsing, so the double keeps the float's
        // short decimal form. For example, 0.1f becomes 0.1, not the widened 0.10000000149011612.
        String  changeString = textView.formatter.format(Double.parseDouble(String.valueOf(curValue)));
        String value = textView.prefix + changeString + textView.suffix;
        textView.setText(value);
    }
}
