/*
 * Runnable that keeps an ItemView reference and does nothing when run.
 */
package com.jalralin.graphicproc.graphicsitems;

final class NoOpRunnable implements Runnable {
    final ItemView view;

    NoOpRunnable(ItemView itemView) {
        this.view = itemView;
    }

    @Override
    public final void run() {

    }
}
