/*
 * Makes its view VISIBLE through ViewUtils.setVisible when the animation ends. visibleAtEnd is
 * always true as constructed, and start and repeat are ignored.
 */
package com.jalralin.dialog;

import android.view.View;
import android.view.animation.Animation;

final class VisibilityAnimationListener implements Animation.AnimationListener {
    final View view;
    final boolean visibleAtEnd;

    VisibilityAnimationListener(View paramView) {
        view = paramView;
        visibleAtEnd = true;
    }

    @Override
    public final void onAnimationStart(Animation paramAnimation) {
    }

    @Override
    public final void onAnimationEnd(Animation paramAnimation) {
        ViewUtils.setVisible(view, visibleAtEnd);
    }

    @Override
    public final void onAnimationRepeat(Animation paramAnimation) {
    }
}
