/*
 * Makes one view INVISIBLE when its animation ends, so the view stops drawing but keeps its place
 * in the layout. Only the end callback is overridden.
 */
package com.jalralin.instashot.fragment.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideOnEndAnimatorListener extends AnimatorListenerAdapter {

    final VideoAdFragment fragment;
    final View view;

    HideOnEndAnimatorListener(VideoAdFragment videoAdFragment, View view) {
        this.fragment = videoAdFragment;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // INVISIBLE rather than GONE keeps the view's measured space, so neighbouring views do not
        // shift.
        this.view.setVisibility(View.INVISIBLE);
    }
}
