/*
 * Swaps two views around an animation in the ratio panel. showView becomes visible as the
 * animation starts, and hideView is removed from layout once the animation ends or is cancelled.
 */
package com.jalralin.instashot.fragment.video;

import android.animation.Animator;
import android.view.View;

final class RatioAnimatorListener2 implements Animator.AnimatorListener {
    final VideoRatioFragment fragment;
    final View showView;
    final View hideView;

    RatioAnimatorListener2(VideoRatioFragment videoRatioFragment, View view, View view1) {
        fragment = videoRatioFragment;
        showView = view;
        hideView = view1;
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {

    }

    @Override
    public final void onAnimationStart(Animator animation) {
        showView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        hideView.setVisibility(View.GONE);
    }

    /**
     * Hiding here as well keeps a cancelled animation from leaving both views shown. Animator also
     * calls onAnimationEnd after a cancel, so hiding twice does no harm.
     */
    @Override
    public final void onAnimationCancel(Animator animation) {
        hideView.setVisibility(View.GONE);
    }
}
