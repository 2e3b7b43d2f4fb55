/*
 * Animator listener for VideoAdFragment that swaps two views. showView turns VISIBLE when the
 * animation starts, and hideView turns GONE when it ends or is cancelled, so both are on screen
 * only during the animation.
 */
package com.jalralin.instashot.fragment.video;

import android.animation.Animator;
import android.view.View;

class ShowHideViewsAnimatorListener implements Animator.AnimatorListener {

    final VideoAdFragment fragment;

    final View showView;
    final View hideView;


    ShowHideViewsAnimatorListener(VideoAdFragment fragment, View showView, View hideView) {
        this.fragment = fragment;
        this.showView = showView;
        this.hideView = hideView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Made visible at start, so the incoming view is present for the whole transition.
        this.showView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.hideView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Handling cancel keeps an interrupted swap from leaving both views visible.
        this.hideView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
