/*
 * Listener that, when the running-number animation ends, stores the text then on screen in the
 * view's currentText field. The other callbacks do nothing.
 */
package com.jalralin.instashot.widget;

import android.animation.Animator;

final class RunningTextAnimListener implements Animator.AnimatorListener {

    final NumberRunningTextView textView;

    RunningTextAnimListener(NumberRunningTextView runningTextView) {
        textView = runningTextView;
    }

    @Override
    public final void onAnimationStart(Animator animation) {

    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // This keeps the final frame's text, including prefix and suffix, as the view's current
        // value.
        textView.currentText = textView.getText().toString();
    }

    @Override
    public final void onAnimationCancel(Animator animation) {

    }

    @Override
    public final void onAnimationRepeat(Animator animation) {

    }

}
