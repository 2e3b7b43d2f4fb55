/*
 * Resets the view's animation when the animator ends normally. A cancel sets the flag first, and
 * because cancel is followed by an end callback, that end is skipped; the flag is never cleared,
 * so later ends are skipped too.
 */
package com.jalralin.instashot.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ProgressCancelListener extends AnimatorListenerAdapter {
    boolean cancelled = false;
    final CircularProgressView view;

    ProgressCancelListener(CircularProgressView circularProgressView) {
        this.view = circularProgressView;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        this.cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (!this.cancelled) {
            this.view.resetAnimation();
        }
    }
}
