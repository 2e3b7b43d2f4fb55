/*
 * Wraps an AnimationDrawable in a Runnable so that starting the frame animation can be handed to a
 * handler queue. run just calls start.
 */
package com.jalralin.dialog;

import android.graphics.drawable.AnimationDrawable;

final class AnimationStartRunnable implements Runnable {
    final AnimationDrawable drawable;

    AnimationStartRunnable(AnimationDrawable paramAnimationDrawable) {
        drawable = paramAnimationDrawable;
    }

    @Override
    public final void run() {
        drawable.start();
    }
}
