/*
 * Copies the animated fraction from each animator update into the swipe animation this listener is
 * attached to.
 */
package com.jalralin.instashot.track.controller;

import android.support.v4.animation.AnimatorUpdateListenerCompat;
import android.support.v4.animation.ValueAnimatorCompat;

final class SwipeAnimationUpdateListener implements AnimatorUpdateListenerCompat {
    final TrackTouchHelper.SwipeAnimation animation;
    final TrackTouchHelper helper;

    SwipeAnimationUpdateListener(TrackTouchHelper.SwipeAnimation animation, TrackTouchHelper helper) {
        this.animation = animation;
        this.helper = helper;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimatorCompat animatorCompat) {
        // The compat animator reports the fraction elapsed so far, normally running from 0 to 1
        // over the animation.
        this.animation.setFraction(animatorCompat.getAnimatedFraction());
    }

}
