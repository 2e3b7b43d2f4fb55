/*
 * Draws a bitmap looked up by URI in EmojiBitmapCache under the item's matrix, optionally flipped
 * about the local center, with a rounded border when selected. Each inherited transform triggers
 * onTransformChanged, which rebuilds glMatrix for OpenGL from the base size and layout size. Items
 * are ordered by base width times the cache's sample size for their URI.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;

import com.jalralin.baseutils.utils.BitmapUtils;
import com.jalralin.baseutils.utils.GLMatrixUtils;
import com.jalralin.baseutils.utils.MathUtils;
import com.jalralin.graphicproc.R;
import com.jalralin.graphicproc.adjustdrag.EmojiBitmapCache;

public final class ImageItem extends TimedGraphicsItem
    implements Comparable
{

    public ImageItem()
    {
        unitPoints = new float[10];
        transformedPoints = new float[10];
    }

    /**
     * Compares effective widths, e.g. 100×2 = 200 against 150×1 = 150 returns 1. Equal products
     * return 0, and so do NaN products, since neither comparison holds.
     */
    @Override
    public final int compareTo(Object obj)
    {
        ImageItem imageitem = (ImageItem)obj;
        float f = EmojiBitmapCache.getInSampleSize(imageUri) * baseWidth;
        float f1 = EmojiBitmapCache.getInSampleSize(imageitem.imageUri) * imageitem.baseWidth;
        if(f != f1)
        {
            if(f < f1)
                return -1;
            if(f > f1)
                return 1;
        }
        return 0;
    }

    @Override
    public final boolean initialize(Context context1)
    {
        super.initialize(context1);
        tempMatrix = new Matrix();
        itemPaint = new Paint(3);
        // drawBorder uses this same paint, so its style is whatever draw last left it at; draw
        // sets STROKE once selected and never sets FILL again.
        itemPaint.setColor(context.getResources().getColor(R.color.b));
        itemPaint.setStyle(android.graphics.Paint.Style.FILL);
        return true;
    }

    @Override
    public final void draw(Canvas canvas)
    {
        canvas.save();
        tempMatrix.set(matrix);
        float f;
        float f1;
        if(flipX)
            f = -1F;
        else
            f = 1.0F;
        if(flipY)
            f1 = -1F;
        else
            f1 = 1.0F;
        // Flips by pre-scaling by -1 about the local center (indices 8, 9), mirroring the bitmap
        // in place before the matrix moves it.
        tempMatrix.preScale(f, f1, localPoints[8], localPoints[9]);
        canvas.concat(tempMatrix);
        canvas.setDrawFilter(drawFilter);
        Bitmap bitmap = EmojiBitmapCache.getBitmap(context, imageUri);
        if(BitmapUtils.isValid(bitmap))
        {
            if(selected)
            {
                itemPaint.setStyle(android.graphics.Paint.Style.STROKE);
                // Dividing by scaleFactor offsets the canvas scaling, keeping the on-screen width
                // steady; e.g. 6 px at scale 3 becomes 2 local units.
                itemPaint.setStrokeWidth((float)((double)strokeWidth / scaleFactor));
            }
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, itemPaint);
        }
        canvas.restore();
    }

    @Override
    public final void drawBorder(Canvas canvas)
    {
        // The rectangle runs from local corner 0 to the opposite corner 2 under the matrix alone,
        // without the flip. The corner radius is divided by scaleFactor like the stroke width.
        if(selected)
        {
            canvas.save();
            canvas.concat(matrix);
            canvas.setDrawFilter(drawFilter);
            float f = localPoints[0];
            float f1 = localPoints[1];
            float f2 = localPoints[4];
            float f3 = localPoints[5];
            float f4 = (float)((double)cornerRadius / scaleFactor);
            float f5 = (float)((double)cornerRadius / scaleFactor);
            RectF rectf = new RectF(f, f1, f2, f3);
            canvas.drawRoundRect(rectf, f4, f5, itemPaint);
            canvas.restore();
        }
    }

    @Override
    public final RectF getBounds()
    {
        // Axis-aligned box around the world center, using the x-span of corners 0–1 and the y-span
        // of corners 1–2. Under rotation these spans shrink: at 90 degrees corners 0 and 1 share
        // x, so the width becomes 0.
        float f = getX();
        float f1 = getY();
        float f2 = Math.abs(worldPoints[2] - worldPoints[0]);
        float f3 = Math.abs(worldPoints[5] - worldPoints[3]);
        return new RectF(f - f2 / 2.0F, f1 - f3 / 2.0F, f + f2 / 2.0F, f1 + f3 / 2.0F);
    }

    // Rebuilds the GL model matrix in normalized coordinates, scaled by the layout height
    @Override
    public final void onTransformChanged()
    {
        // Rebuilds the base rectangle and its center from baseWidth and baseHeight, independent of
        // localPoints.
        unitPoints[0] = 0.0F; unitPoints[1] = 0.0F;
        unitPoints[2] = baseWidth; unitPoints[3] = 0.0F;
        unitPoints[4] = baseWidth; unitPoints[5] = baseHeight;
        unitPoints[6] = 0.0F; unitPoints[7] = baseHeight;
        unitPoints[8] = baseWidth / 2.0F; unitPoints[9] = baseHeight / 2.0F;
        matrix.mapPoints(transformedPoints, unitPoints);
        // Scale is the mapped top-edge length over baseWidth, e.g. 200 from 100 gives 2.
        float f = MathUtils.distance(transformedPoints[0], transformedPoints[1], transformedPoints[2], transformedPoints[3]) / baseWidth;
        GLMatrixUtils.setIdentity(glMatrix);
        // Both axes are divided by layoutHeight, so one GL unit is half the layout height. E.g. a
        // 1000×2000 layout with the center at (300, 500) gives f1 = 400 and f2 = 1000, so the
        // translation is x -0.2, y 0.5. Screen y grows downward, so x is negated and y is not.
        float f1 = ((float)layoutWidth / 2.0F - transformedPoints[8]) * 2.0F;
        float f2 = ((float)layoutHeight / 2.0F - transformedPoints[9]) * 2.0F;
        android.opengl.Matrix.translateM(glMatrix, 0, -(f1 / (float)layoutHeight), f2 / (float)layoutHeight, 0.0F);
        // Negated because the angle is measured on screen with y down; translate, rotate, then
        // scale makes the quad scale first and move last.
        android.opengl.Matrix.rotateM(glMatrix, 0, -getRotationAngle(), 0.0F, 0.0F, 1.0F);
        // Base size times the mapped scale, in the same height-based units; a zero layoutHeight
        // makes these infinite or NaN.
        android.opengl.Matrix.scaleM(glMatrix, 0, (baseWidth * f) / (float)layoutHeight, (baseHeight * f) / (float)layoutHeight, 1.0F);
    }

    protected float baseHeight;
    protected float baseWidth;
    private transient Uri imageUri;
    private transient Paint itemPaint;
    private transient Matrix tempMatrix;
    private float transformedPoints[];
    private float unitPoints[];
}
