/*
 * A single grid cell: a bitmap drawn inside a polygon ViewPort, with hit-testing, fit scaling and
 * a border outline built on that polygon. initShape must run first, since drawing, hit tests,
 * bounds and outlines all read the shape and shapePath it sets. width2 and height2 hold the full
 * container layout size, and the item's scale is applied about that size's center when mapping
 * touches, bounds and outlines. index is the cell's slot in its container and stays -1 until
 * assigned.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.content.Context;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;

import com.jalralin.baseutils.utils.BitmapUtils;
import com.jalralin.baseutils.utils.DimensionUtils;
import com.jalralin.baseutils.utils.ErrorLogUtils;
import com.jalralin.graphicproc.GraphicsProcPrefs;

import java.util.List;

public class GridImageItem extends BaseImageItem {

    protected int index = -1;

    protected Paint imagePaint;
    protected ViewPort shape;
    protected Path shapePath;

    protected int width2;
    protected int height2;

    protected boolean dirty = false;

    protected Paint borderPaint;
    protected int borderWidth;
    protected boolean highlighted;
    /**
     * Border color used when the cell is both selected and highlighted.
     */
    protected int selectedColor;
    /**
     * Border color used when the cell is highlighted but not selected.
     */
    protected int defaultColor;
    /**
     * Border color used when the cell is selected but not highlighted.
     */
    protected int focusColor;

    public GridImageItem(Context context) {
        super(context);
        this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        this.imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        this.borderWidth = DimensionUtils.dpToPx(this.context, 2.0f);
        this.selectedColor = GraphicsProcPrefs.getSwapBorderColor(context);
        this.defaultColor = GraphicsProcPrefs.getNormalBorderColor(context);
        this.focusColor = GraphicsProcPrefs.getSelectedBorderColor(context);
    }

    public final int getWidth3() {
        return this.width2;
    }

    public final int getHeight3() {
        return this.height2;
    }

    /**
     * Draws nothing when the bitmap isn't valid. Otherwise clips to the quadrilateral formed by
     * the four world-point corners and fills shapePath with the bitmap as a repeating shader
     * placed by matrix, so the image shows only where the cell's shape and that quad overlap.
     */
    @Override
    public void draw(Canvas canvas) {
        // Locks on the class object, shared by every cell, so cell draws run one at a time.
        synchronized (GridImageItem.class) {
            if (!BitmapUtils.isValid(this.bitmapHolder.getBitmap(isLocked))) {
                return;
            }
            if (this.cropType == 7) {
                canvas.drawColor(0);
            }
            canvas.save();
            float[] mPts = getWorldPoints();
            Path path = new Path();
            path.moveTo(mPts[0], mPts[1]);
            path.lineTo(mPts[2], mPts[3]);
            path.lineTo(mPts[4], mPts[5]);
            path.lineTo(mPts[6], mPts[7]);
            path.close();

            canvas.clipPath(path);
            try {
                BitmapShader bitmapShader = new BitmapShader(
                        this.bitmapHolder.getBitmap(isLocked),
                        Shader.TileMode.REPEAT,
                        Shader.TileMode.REPEAT);
                bitmapShader.setLocalMatrix(this.matrix);
                this.imagePaint.setStyle(Paint.Style.FILL);
                this.imagePaint.setShader(bitmapShader);
                canvas.drawPath(shapePath, this.imagePaint);
            } catch (Exception e) {
                ErrorLogUtils.logException(this.context, e, "mBitmap=" + this.bitmapHolder.getBitmap(isLocked));
            }
            canvas.restore();
        }
    }

    /**
     * Undoes the item's scale about the container center before testing, since shapes are stored
     * unscaled: with scale 2 and a 1000×1000 container, (750,500) maps to (625,500). Returns false
     * when no shape has been set.
     */
    @Override
    public boolean containsPoint(float x, float y) {
        ViewPort shape = this.shape;

        float width = (float) this.width2;
        float height = (float) this.height2;
        float scale = this.scale;
        Matrix matrix = new Matrix();
        final float finalScale = 1f / scale;
        matrix.postScale(finalScale, finalScale, width / 2.0F, height / 2.0F);
        float[] result = new float[]{x, y};
        float[] temp = new float[2];
        matrix.mapPoints(temp, result);

        return shape != null && shape.contains(new PointF(temp[0], temp[1]));
    }

    /**
     * True only when both shapes exist and this cell's polygon bounds fully contain the other's;
     * the container uses it to drop an enclosing cell from the selection.
     */
    public final boolean containsItem(GridImageItem item) {
        boolean result1 = shape != null;
        boolean result2;
        boolean result3;
        if (result1) {
            result2 = item != null;
            if (result2) {
                result3 = item.shape != null;
                return result3 && this.shape.getPolygonBounds().contains(item.shape.getPolygonBounds());
            }
        }

        return false;
    }

    /**
     * Builds the shape from the cell's corner points, border offset and corner radius within a
     * width2 × height2 container; the cell's layout size becomes its polygon bounds rounded to
     * whole pixels, and shapePath is cached for draw.
     */
    public final void initShape(List<PointF> points, float offset, float radius, int width2, int height2) {
        this.width2 = width2;
        this.height2 = height2;
        this.shape = new ViewPort(points, width2, height2, offset, radius);
        this.layoutWidth = Math.round(this.shape.getPolygonBounds().width());
        this.layoutHeight = Math.round(this.shape.getPolygonBounds().height());
        this.shapePath = this.shape.getPath();
    }

    /**
     * Crop type 2 picks the scale that makes the image cover the polygon bounds; other types make
     * it fit inside them. Width and height swap first when the image is turned 90 degrees.
     * Example: bounds 400×300 and a 1000×1000 image give 400/1000 = 0.4 for type 2, a 400×400
     * image covering the cell, but 300/1000 = 0.3 otherwise, a 300×300 image inside it.
     */
    public final float getFitScale() {
        float targetWidth = (float) this.getWidth2();
        float targetHeight = (float) this.getHeight2();
        if (this.isRotated90()) {
            targetWidth = (float) this.getHeight2();
            targetHeight = (float) this.getWidth2();
        }

        RectF boundsRect = shape.getPolygonBounds();
        float display_ratio = targetWidth / targetHeight;
        float bounds_ratio = boundsRect.width() / boundsRect.height();
        float initScale;
        if (this.getCropType() == 2) {
            if (bounds_ratio > display_ratio) {
                initScale = boundsRect.width() / targetWidth;
            } else {
                initScale = boundsRect.height() / targetHeight;
            }
        } else if (bounds_ratio > display_ratio) {
            initScale = boundsRect.height() / targetHeight;
        } else {
            initScale = boundsRect.width() / targetWidth;
        }
        return initScale;
    }

    /**
     * Polygon bounds as they appear after the item's scale about the container center.
     */
    public RectF getMappedBounds() {
        ViewPort shape = this.shape;

        float width = (float) this.width2;
        float height = (float) this.height2;
        float scale = this.scale;
        RectF rectF = shape.getPolygonBounds();
        RectF mBoundsRect = new RectF();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale, width / 2.0F, height / 2.0F);
        matrix.mapRect(mBoundsRect, rectF);

        return mBoundsRect;
    }

    /**
     * The stroke is centered on the path, so the shape is first shrunk by half the border width
     * around its bounds center to keep the stroke inside the cell, then scaled like the cell.
     * Example: 200 px wide bounds with a 4 px border are inset 2 px per side to 196, a factor of
     * 0.98.
     */
    protected Path getOutlinePath() {
        ViewPort shape = this.shape;

        float width = this.width2;
        float height = this.height2;
        float borderWidth = this.borderWidth;
        float scale = this.scale;
        Path path = new Path(shape.getPath());
        Matrix matrix = new Matrix();
        RectF polygonBounds = shape.getPolygonBounds();
        RectF outlineBoundsRect = new RectF(polygonBounds);
        outlineBoundsRect.inset(borderWidth / 2.0F, borderWidth / 2.0F);
        matrix.postScale(outlineBoundsRect.width() / polygonBounds.width(),
                outlineBoundsRect.height() / polygonBounds.height(),
                outlineBoundsRect.centerX(),
                outlineBoundsRect.centerY());
        matrix.postScale(scale, scale, width / 2.0F, height / 2.0F);
        path.transform(matrix);
        return path;
    }

    public final ViewPort getShape() {
        return this.shape;
    }

    /**
     * Draws nothing for a cell that is neither selected nor highlighted.
     */
    @Override
    public final void drawBorder(Canvas canvas) {
        if (this.selected || this.highlighted) {
            int color = 0;
            if (this.selected) {
                if (this.highlighted) {
                    color = this.selectedColor;
                } else {
                    color = this.focusColor;
                }
            } else {
                color = this.defaultColor;
            }
            this.borderPaint.setColor(color);
            this.borderPaint.setStyle(Paint.Style.STROKE);
            this.borderPaint.setStrokeWidth(this.borderWidth);
            Path path = getOutlinePath();
            if (path != null) {
                canvas.drawPath(path, this.borderPaint);
            }
        }
    }

    public final void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public final void markDirty() {
        this.dirty = true;
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    @Override
    public final void resetLayout() {
        // Width and height swap when the image is turned 90 degrees so the matrix fits the rotated
        // image; the matrix is then moved to the top-left of the polygon bounds so the image lands
        // in its cell rather than at the container origin.
        if (this.isRotated90()) {
            this.updateMatrix(this.layoutWidth, this.layoutHeight, this.height, this.width);
        } else {
            this.updateMatrix(this.layoutWidth, this.layoutHeight, this.width, this.height);
        }

        this.matrix.postTranslate(this.shape.getPolygonBounds().left, this.shape.getPolygonBounds().top);
    }
}
