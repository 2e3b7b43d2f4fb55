/*
 * Starts the close animation of an AdPopup when its close control is tapped, and
 * CloseAnimatorListener completes the close when the animation ends.
 */
package com.cc.promote;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    final AdPopup owner;
    CloseClickListener(final AdPopup inner) {
        this.owner = inner;
    }

    @Override
    public final void onClick(View view) {
        // If the container or the close view is missing, the tap does nothing.
        if (owner.container != null) {
            final View closeView = owner.container.findViewById(R.id.idRes21);
            if (closeView != null) {
                final AnimatorSet animatorSet = new AnimatorSet();
                // The close view shrinks to a tenth of its size on both axes while fading fully
                // out, with all three running together over 200 ms.
                final ObjectAnimator b1 = ObjectAnimator.ofFloat(closeView, "scaleX", 1f, 0.1f);
                final ObjectAnimator b2 = ObjectAnimator.ofFloat(closeView, "scaleY", 1f, 0.1f);
                final ObjectAnimator b3 = ObjectAnimator.ofFloat(closeView, "alpha", 1f, 0f);
                animatorSet.playTogether(b1, b2, b3);
                animatorSet.setDuration(200L);
                animatorSet.start();
                // The listener is attached right after start(), which still works because the set
                // runs for 200 ms before it ends.
                animatorSet.addListener(new CloseAnimatorListener(owner));
            }
        }
    }

}
