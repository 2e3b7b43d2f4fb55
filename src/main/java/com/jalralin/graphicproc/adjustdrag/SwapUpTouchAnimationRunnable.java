/*
 * Animates a translucent item back onto the selected item over 300 ms. Its center moves from its
 * starting center to the selected item's center, and its scale runs from its own ratio to the
 * selected item's ratio. Each frame translates and scales the item, applies the same change to a
 * private rectangle that becomes the item's mapped bounds, and reposts until progress reaches 1.
 * On the last frame, the item becomes the selected item, highlighting is cleared and the overlay
 * is redrawn.
 */
package com.jalralin.graphicproc.adjustdrag;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

import com.jalralin.baseutils.utils.Logger;
import android.support.v4.view.ViewCompat;
import com.jalralin.graphicproc.graphicsitems.GraphicsItem;
import com.jalralin.graphicproc.graphicsitems.GridImageItem;
import com.jalralin.graphicproc.graphicsitems.ItemUtils;
import com.jalralin.graphicproc.graphicsitems.TranslucentImageItem;

public final class SwapUpTouchAnimationRunnable extends ViewAnimator {
    private Matrix matrix = new Matrix();
    private boolean offsetApplied = false;
    private View overlayView;
    private RectF itemRect = new RectF();
    private RectF selectedRect = new RectF();
    /**
     * The item's center at construction; all motion is measured from this point.
     */
    private float startCenterY;
    private float startCenterX;
    private GridImageItem selectedItem;
    private TranslucentImageItem item;

    public SwapUpTouchAnimationRunnable(View view, View overlayView, GridImageItem selectedItem, TranslucentImageItem item) {
        super(view, item.getScaleRatio(), selectedItem.getScaleRatio(), selectedItem.getMappedBounds().centerX(), selectedItem.getMappedBounds().centerY());
        this.startCenterX = item.getMappedBounds().centerX();
        this.startCenterY = item.getMappedBounds().centerY();
        this.overlayView = overlayView;
        this.selectedItem = selectedItem;
        this.item = item;
        this.selectedRect.set(selectedItem.getMappedBounds());
        this.itemRect.set(item.getMappedBounds());
    }

    @Override
    public final void run() {
        if (ItemUtils.isVideoItem(this.item) && this.view != null && this.overlayView != null && ItemUtils.isSubTextItem(this.selectedItem)) {
            this.matrix.reset();
            float progress = getProgress();
            float newScale = (this.startX + ((this.startY - this.startX) * progress)) / this.item.getScaleRatio();
            if (!this.offsetApplied) {
                this.offsetApplied = true;
                // The target rectangle is shifted once by half the view/overlay size difference so
                // that it sits in this view's coordinates.
                this.selectedRect.offset((((float) this.view.getWidth()) - ((float) this.overlayView.getWidth())) / 2.0f, (((float) this.view.getHeight()) - ((float) this.overlayView.getHeight())) / 2.0f);
            }
            RectF rectF = this.item.getMappedBounds();
            // Step from the current center towards the interpolated target center
            float scaledOffset = (this.selectedRect.centerX() - this.startCenterX) * progress;
            // Subtracting the distance already moved makes dx the remaining step, so the center
            // lands at the interpolated position however many frames have run; for example, start
            // 100, target 300, progress 0.5 and current 150 give a dx of 50, reaching 200.
            float dx = scaledOffset - (rectF.centerX() - this.startCenterX);
            scaledOffset = (this.selectedRect.centerY() - this.startCenterY) * progress;
            float dy = scaledOffset - (rectF.centerY() - this.startCenterY);
            this.item.translate(dx, dy);
            this.item.scale(newScale, rectF.centerX(), rectF.centerY());
            this.itemRect.offset(dx, dy);
            this.matrix.postScale(newScale, newScale, rectF.centerX(), rectF.centerY());
            RectF rectF2 = new RectF();
            this.matrix.mapRect(rectF2, this.itemRect);
            this.itemRect.set(rectF2);
            this.item.getMappedBounds().set(rectF2);
            if (progress < 1.0f) {
                ViewCompat.postOnAnimation(this.view, this);
            }
            if (progress >= 1.0f) {
                ItemUtils.selectItem(this.item);
                ItemUtils.setHighlighted((GraphicsItem) null);
                this.overlayView.invalidate();
                Logger.e("SwapUpTouchAnimationRunnable", "Finished delete TranslucentImageItem-swap up touch animation");
            }
            // The view is redrawn on every frame, including the final one.
            this.view.invalidate();
        }
    }

    @Override
    protected final int getDuration() {
        return 300;
    }
}
