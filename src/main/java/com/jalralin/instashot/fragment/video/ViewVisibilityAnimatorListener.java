/*
 * Animator listener for VideoAdFragment that shows one view as the animation starts and sets
 * another to GONE when it ends or is cancelled, so both views are visible only while it runs.
 */
package com.jalralin.instashot.fragment.video;

import android.animation.Animator;
import android.view.View;

class ViewVisibilityAnimatorListener implements Animator.AnimatorListener {

    final VideoAdFragment fragment;
    final View showView;
    final View hideView;

    ViewVisibilityAnimatorListener(VideoAdFragment videoAdFragment, View view, View view2) {
        this.fragment = videoAdFragment;
        this.showView = view;
        this.hideView = view2;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Shown first, so the incoming view is on screen throughout the transition.
        this.showView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.hideView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel hides as well, so an interrupted animation does not leave both views showing.
        this.hideView.setVisibility(View.GONE);
    }
}
