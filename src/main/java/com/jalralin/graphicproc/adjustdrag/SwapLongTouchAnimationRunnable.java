/*
 * Animates a long-press lift of a translucent item, growing it from its current scale ratio to 1.3
 * times that ratio over 200 ms about its own center. Each frame scales the item and applies the
 * same scale to a private rectangle, which is written back as the item's mapped bounds. Both the
 * main view and the overlay are then redrawn, and the runnable reposts itself until done. Nothing
 * runs unless the item passes isVideoItem and the selected item passes isSubTextItem.
 */
package com.jalralin.graphicproc.adjustdrag;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

import com.jalralin.baseutils.utils.Logger;
import android.support.v4.view.ViewCompat;
import com.jalralin.graphicproc.graphicsitems.GridImageItem;
import com.jalralin.graphicproc.graphicsitems.ItemUtils;
import com.jalralin.graphicproc.graphicsitems.TranslucentImageItem;

public final class SwapLongTouchAnimationRunnable extends ViewAnimator {
    private Matrix matrix = new Matrix();
    private boolean offsetApplied = false;
    private View overlayView;
    /**
     * Tracks the item's bounds in this view's coordinates; it starts as a copy of the mapped
     * bounds and is rescaled every frame.
     */
    private RectF displayRect = new RectF();
    private GridImageItem selectedItem;
    private TranslucentImageItem item;

    public SwapLongTouchAnimationRunnable(View view, View overlayView, GridImageItem selectedItem, TranslucentImageItem item) {
        super(view, item.getScaleRatio(), item.getScaleRatio() * 1.3f, item.getMappedBounds().centerX(), item.getMappedBounds().centerY());
        this.overlayView = overlayView;
        this.selectedItem = selectedItem;
        this.item = item;
        this.displayRect.set(item.getMappedBounds());
    }

    @Override
    public final void run() {
        if (ItemUtils.isVideoItem(this.item) && this.view != null && this.overlayView != null && ItemUtils.isSubTextItem(this.selectedItem)) {
            float x;
            this.matrix.reset();
            float progress = getProgress();
            // Dividing by the item's current ratio turns the interpolated target into a relative
            // factor for this frame; for example, a current ratio of 1.1 and a target of 1.2 give
            // about 1.09.
            float newScale = (this.startX + ((this.startY - this.startX) * progress)) / this.item.getScaleRatio();
            if (!this.offsetApplied) {
                // Move the item from the overlay's coordinates into this view's coordinates once
                this.offsetApplied = true;
                // Half the size difference centers the overlay in the view; for example, a
                // 1080-wide view and a 1000-wide overlay give an offset of 40.
                x = (((float) this.view.getWidth()) - ((float) this.overlayView.getWidth())) / 2.0f;
                float offsetY = (((float) this.view.getHeight()) - ((float) this.overlayView.getHeight())) / 2.0f;
                Logger.e("SwapLongTouchAnimationRunnable", "offsetX=" + x + ", offsetY=" + offsetY);
                this.displayRect.offset(x, offsetY);
                this.item.getMatrix().postTranslate(x, offsetY);
                Logger.e("SwapLongTouchAnimationRunnable", "mPreviousDisplayRectF=" + this.displayRect + ", mSelectedRect=" + this.selectedItem.getMappedBounds());
            }
            x = this.displayRect.centerX();
            float centerY = this.displayRect.centerY();
            this.item.scale(newScale, x, centerY);
            this.matrix.postScale(newScale, newScale, x, centerY);
            RectF rectF = new RectF();
            this.matrix.mapRect(rectF, this.displayRect);
            this.displayRect.set(rectF);
            this.item.getMappedBounds().set(rectF);
            this.view.invalidate();
            this.overlayView.invalidate();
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
