/*
 * Chains animations on an AnimCircleView: when the animator this listener is attached to ends, it
 * starts the view's nextAnimator, and start, repeat and cancel callbacks do nothing.
 */
package com.jalralin.instashot.widget;

import android.animation.Animator;

final class AnimCircleListener implements Animator.AnimatorListener {

    final AnimCircleView circleView;

    AnimCircleListener(AnimCircleView animCircleView) {
        circleView = animCircleView;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        circleView.nextAnimator.start();
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }
}
