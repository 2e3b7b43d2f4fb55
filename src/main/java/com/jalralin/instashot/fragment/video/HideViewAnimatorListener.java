/*
 * Animator listener that takes one view out of the layout (GONE) when its animation ends or is
 * cancelled, and leaves the view untouched at start and on repeat.
 */
package com.jalralin.instashot.fragment.video;

import android.animation.Animator;
import android.view.View;

class HideViewAnimatorListener implements Animator.AnimatorListener {

    final VideoAdFragment fragment;
    final View view;

    HideViewAnimatorListener(VideoAdFragment videoAdFragment, View view) {
        this.fragment = videoAdFragment;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel is handled as well, so stopping the animation early still leaves the view hidden
        // instead of half-faded on screen.
        this.view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
