/*
 * Finishes an AdPopup's close sequence once the close animation ends, by hiding the close view and
 * dismissing the popup.
 */
package com.cc.promote;

import android.animation.Animator;
import android.view.View;

final class CloseAnimatorListener implements android.animation.Animator.AnimatorListener {

    final AdPopup owner;
    CloseAnimatorListener(final AdPopup inner) {
        this.owner = inner;
    }

    @Override
    public final void onAnimationStart(Animator animation) {

    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // With a null container the animation end is ignored and the popup stays up.
        if (owner.container != null) {
            final View closeView = owner.container.findViewById(R.id.idRes21);
            if (closeView != null) {
                closeView.setVisibility(View.GONE);
            }
            // Dismiss still runs when the close view is not found, as long as the container
            // exists.
            owner.dismiss();
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {

    }

    @Override
    public final void onAnimationRepeat(Animator animation) {

    }
}
