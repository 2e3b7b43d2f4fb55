/*
 * Handles pinch zoom on a GridItemView, storing the zoom level in the source's rotation field and
 * the zoom pivot as fractions of the displayed image size in its scaleX and scaleY. Each scale
 * event moves the level, keeps the image point under the pivot fixed, recomputes the fractions for
 * the new display size and then applies them to the view.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.view.ScaleGestureDetector;

final class GridScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    final GridItemView itemView;

    GridScaleListener(GridItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Example: at level 1.5 with a gesture scale factor of 1.2, the new level is 1.5 + 0.2 ×
        // 0.7 = 1.64.
        float oldRotation = this.itemView.source.getRotation();
        // Zoom factor follows the gesture at 70% speed, clamped to [1, 5]
        float newRotation = Math.max(1.0F, Math.min(this.itemView.source.getRotation() + (detector.getScaleFactor() - 1.0F) * 0.7F, 5.0F));
        // An unchanged level, such as pinching out at 5, skips every update.
        if (Float.compare(oldRotation, newRotation) != 0) {
            float oldScale = this.itemView.scale * oldRotation;
            float newScale = this.itemView.scale * newRotation;
            float newPivotX;
            float newPivotY;
            // With stored fractions, the pivot is that share of the displayed image plus half the
            // view; without them it is the center of the image and view together.
            if (this.itemView.source.getScaleX() != null && this.itemView.source.getScaleY() != null) {
                float offsetX = itemView.displaySize.width * itemView.source.getScaleX();
                newPivotX = itemView.getWidth() * 0.5F + offsetX;
                newPivotY = itemView.displaySize.height * itemView.source.getScaleY() + itemView.getHeight() * 0.5F;
            } else {
                newPivotX = (itemView.displaySize.width + itemView.getWidth()) * 0.5F;
                newPivotY = (itemView.displaySize.height + itemView.getHeight()) * 0.5F;
            }
            // Scaling the pivot by newScale / oldScale keeps the same image point under it after
            // the zoom.
            float widthOffset = newPivotX * newScale / oldScale;
            float heightOffset = newPivotY * newScale / oldScale;

            GridItemView.ImageSize imageSize = this.itemView.calcDisplaySize(newScale);

            // Converts back to fractions of the new display size, clamped to [0, 1]; a zero size
            // stores 0 instead of dividing by it.
            itemView.source.setScaleX(imageSize.width == 0 ? 0.0F : Math.max(0.0F, Math.min(1.0F, (widthOffset - itemView.getWidth() * 0.5F) / imageSize.width)));
            itemView.source.setScaleY(imageSize.height != 0 ? Math.max(0.0F, Math.min(1.0F, (heightOffset - itemView.getHeight() * 0.5F) / imageSize.height)) : 0.0F);
            itemView.source.setRotation(newRotation);
            itemView.applyScale();
        }
        return super.onScale(detector);
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // ScaleGestureDetector calls onScale only after this returns true, so zooming starts only
        // once displaySize is known.
        return this.itemView.displaySize != null;
    }
}
