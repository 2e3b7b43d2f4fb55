/*
 * Animator listener that swaps two views in VideoRatioFragment. showView becomes VISIBLE as the
 * animation starts, and hideView becomes GONE when it ends or is cancelled, so both views are on
 * screen only while it runs.
 */
package com.jalralin.instashot.fragment.video;

import android.animation.Animator;
import android.view.View;

class RatioAnimatorListener implements Animator.AnimatorListener {

    final VideoRatioFragment fragment;

    final View showView;
    final View hideView;

    RatioAnimatorListener(VideoRatioFragment videoRatioFragment, View view, View view2) {
        this.fragment = videoRatioFragment;
        this.showView = view;
        this.hideView = view2;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Shown at start so the incoming view is visible for the whole transition.
        this.showView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.hideView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel hides too, so an interrupted swap does not leave both views showing.
        this.hideView.setVisibility(View.GONE);
    }
}
