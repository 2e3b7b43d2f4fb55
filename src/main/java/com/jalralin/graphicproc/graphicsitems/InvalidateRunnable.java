/*
 * Runnable that refreshes an ItemView's selection, then asks it to redraw on the next animation
 * frame.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.support.v4.view.ViewCompat;

final class InvalidateRunnable implements Runnable {
    final ItemView view;

    InvalidateRunnable(ItemView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.refreshSelection();
        ViewCompat.postInvalidateOnAnimation(this.view);
    }
}
