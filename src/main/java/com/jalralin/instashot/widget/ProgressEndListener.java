/*
 * Animation-end listener bound to a progress view and an initial float value, which iterates the
 * view's listeners collection when the animation finishes.
 */
package com.jalralin.instashot.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ProgressEndListener extends AnimatorListenerAdapter {
    final CircularProgressView view;
    final float initialValue;

    ProgressEndListener(CircularProgressView circularProgressView, float f) {
        this.view = circularProgressView;
        this.initialValue = f;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        for (Object listener : this.view.listeners) {
        }
    }
}
