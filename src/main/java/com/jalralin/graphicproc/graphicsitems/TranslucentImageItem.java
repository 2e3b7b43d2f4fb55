/*
 * Makes a detached copy of a GridImageItem and draws it blurred at about 75% opacity (alpha 191 of
 * 255), clipped to the bounds of its shape polygon. fromImageItem copies the source's transform,
 * size, points, bitmap and shape, with its own Path and point arrays, so moving the copy leaves
 * the source in place. The copy ignores touches, and translate moves the matrix, shape path and
 * clip rectangle together.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

public final class TranslucentImageItem extends GridImageItem {
    /**
     * Clip area in the same units as shapePath; getMappedBounds returns this object itself, so
     * callers that change it move the clip.
     */
    private final RectF clipRect = new RectF();
    private BlurMaskFilter blurFilter = new BlurMaskFilter(10.0f, BlurMaskFilter.Blur.NORMAL);

    private TranslucentImageItem(Context context) {
        super(context);
    }

    @Override
    public final RectF getMappedBounds() {
        return this.clipRect;
    }

    @Override
    protected final Path getOutlinePath() {
        return this.shapePath;
    }

    public static TranslucentImageItem fromImageItem(Context context, GridImageItem imageItem) {
        TranslucentImageItem translucentImageItem = null;
        if (imageItem == null) {
            com.jalralin.baseutils.utils.Logger.e("TranslucentImageItem", "imageItem is null, and return");
        } else {
            translucentImageItem = new TranslucentImageItem(context);
            try {
                translucentImageItem.matrix = new Matrix(imageItem.getMatrix());
                translucentImageItem.scaleFactor = imageItem.getScaleFactor();
                translucentImageItem.rotation = imageItem.getRotation();
                translucentImageItem.layoutWidth = imageItem.getLayoutWidth();
                translucentImageItem.layoutHeight = imageItem.getLayoutHeight();
                translucentImageItem.selected = imageItem.isSelected();
                translucentImageItem.selectable = imageItem.isSelectable();
                translucentImageItem.localPoints = com.jalralin.baseutils.utils.PointUtils.copyOf(imageItem.getLocalPoints());
                translucentImageItem.worldPoints = com.jalralin.baseutils.utils.PointUtils.copyOf(imageItem.getWorldPoints());
                translucentImageItem.imageUri = imageItem.getImageUri();
                translucentImageItem.height = imageItem.getHeight2();
                translucentImageItem.width = imageItem.getWidth2();
                // The same bitmap serves as both the original and the filtered image.
                translucentImageItem.bitmapHolder.setBitmap(imageItem.getBitmap());
                translucentImageItem.bitmapHolder.setFilteredBitmap(context, imageItem.getBitmap());
                translucentImageItem.scale = imageItem.getScale();
                translucentImageItem.filterMode = imageItem.getFilterMode();
                // ViewPort.clone rebuilds the polygon from a new list holding the same PointF
                // objects.
                translucentImageItem.shape = (ViewPort) imageItem.getShape().clone();
                translucentImageItem.shapePath = new Path(imageItem.shapePath);
                // The clip starts as the pixel bounds of the shape polygon.
                translucentImageItem.clipRect.set(imageItem.shape.getPolygonBounds());
                translucentImageItem.index = imageItem.getIndex();
                translucentImageItem.highlighted = false;
                translucentImageItem.width2 = imageItem.getWidth3();
                translucentImageItem.height2 = imageItem.getHeight3();
            } catch (CloneNotSupportedException ex) {
                ex.printStackTrace();
            }
            float[] offset;
            if (!ItemUtils.isSubTextItem(imageItem)) {
                offset = null;
            } else {
                RectF bounds = imageItem.getMappedBounds();
                if (bounds == null) {
                    offset = null;
                } else {
                    // The offset is the gap between the centre of the source's mapped bounds and
                    // its position; for example, centre (150, 120) and position (100, 100) give
                    // (50, 20).
                    offset = new float[]{bounds.centerX() - imageItem.getX(), bounds.centerY() - imageItem.getY()};
                }
            }
            translucentImageItem.getMatrix().postTranslate(offset[0], offset[1]);
        }
        return translucentImageItem;
    }

    @Override
    public final boolean containsPoint(float touchX, float touchY) {
        // Always false, so the copy is never hit by a touch.
        return false;
    }

    @Override
    public final void translate(float dx, float dy) {
        // Moves are divided by scale, matching the canvas scale applied in draw; a 30 pixel drag
        // at scale 1.5 moves 20 units.
        float matrixX = dx / this.scale;
        float matrixY = dy / this.scale;
        super.translate(matrixX, matrixY);
        this.shapePath.offset(matrixX, matrixY);
        this.clipRect.offset(matrixX, matrixY);
    }

    @Override
    public final void draw(Canvas canvas) {
        synchronized (GridImageItem.class) {
            if (com.jalralin.baseutils.utils.BitmapUtils.isValid(this.bitmapHolder.getSecondaryBitmap())) {
                if (this.cropType == 7) {
                    canvas.drawColor(0);
                }
                canvas.save();
                // Scales about the centre of the width2 by height2 area and then clips, so the
                // clip rectangle is scaled too.
                canvas.scale(this.scale, this.scale, this.width2 / 2.0f, this.height2 / 2.0f);
                canvas.clipRect(this.clipRect);
                try {
                    // Alpha and blur stay set on imagePaint after drawing.
                    this.imagePaint.setAlpha(191);
                    this.imagePaint.setMaskFilter(this.blurFilter);
                    canvas.drawBitmap(this.bitmapHolder.getSecondaryBitmap(), this.matrix, this.imagePaint);
                } catch (Exception ex) {
                    com.jalralin.baseutils.utils.ErrorLogUtils.logException(this.context, ex, "mBitmap=" + this.bitmapHolder);
                }
                canvas.restore();
            }
        }
    }
}
