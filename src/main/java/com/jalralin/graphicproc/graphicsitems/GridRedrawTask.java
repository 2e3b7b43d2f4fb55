/*
 * Runnable that, when the view's needsRefresh flag is set, applies the view's current source again
 * through setSource and otherwise does nothing.
 */
package com.jalralin.graphicproc.graphicsitems;

final class GridRedrawTask implements Runnable {
    final GridItemView itemView;

    GridRedrawTask(GridItemView view) {
        this.itemView = view;
    }

    @Override
    public final void run() {
        if (this.itemView.needsRefresh) {
            itemView.setSource(itemView.source);
        }
    }
}
