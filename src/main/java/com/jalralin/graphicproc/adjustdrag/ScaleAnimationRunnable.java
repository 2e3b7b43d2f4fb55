/*
 * Animates the selected item's scale over 200 ms, one step per animation frame, and reposts itself
 * until progress reaches 1; for a grid container, the inner selected item is scaled instead.
 */
package com.jalralin.graphicproc.adjustdrag;

import android.view.View;

import android.support.v4.view.ViewCompat;
import com.jalralin.graphicproc.graphicsitems.GraphicsItem;
import com.jalralin.graphicproc.graphicsitems.GridContainerItem;
import com.jalralin.graphicproc.graphicsitems.ItemUtils;

public final class ScaleAnimationRunnable extends ViewAnimator {
    public ScaleAnimationRunnable(View view, float startScale, float scaleX, float scaleY) {
        super(view, startScale, 0.1f, scaleX, scaleY);
    }

    @Override
    public final void run() {
        GraphicsItem item = ItemUtils.getSelectedItem();
        if (item instanceof GridContainerItem) {
            item = ((GridContainerItem) item).getSelectedItem();
        }
        if (item != null && this.view != null) {
            float progress = getProgress();
            // The interpolated absolute scale is divided by the global selected ratio to get the
            // factor passed to scale, with endX and endY as the pivot.
            item.scale((this.startX + ((this.startY - this.startX) * progress)) / ItemUtils.getSelectedRatio(), this.endX, this.endY);
            this.view.invalidate();
            if (progress < 1.0f) {
                ViewCompat.postOnAnimation(this.view, this);
            }
        }
    }

    @Override
    protected final int getDuration() {
        return 200;
    }
}
