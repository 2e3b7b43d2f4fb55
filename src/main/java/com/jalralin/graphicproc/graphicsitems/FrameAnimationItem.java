/*
 * Draws an item that shows one bitmap chosen by an index from CycleUtils.cycleIndex, and keeps an
 * OpenGL model matrix in step with the item's canvas transform. initialize must run before draw or
 * drawBorder, because it creates the paint and the scratch matrix that both use. draw and
 * drawBorder read matrix, flipX/flipY and localPoints from the base class, and onTransformChanged
 * reads matrix and writes glMatrix.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.jalralin.baseutils.utils.BitmapUtils;
import com.jalralin.baseutils.utils.GLMatrixUtils;
import com.jalralin.baseutils.utils.MathUtils;
import com.jalralin.graphicproc.R;
import com.jalralin.graphicproc.adjustdrag.CycleUtils;

import java.util.List;

public final class FrameAnimationItem extends TimedGraphicsItem {
    private List<String> framePaths;
    /**
     * Highest startTime seen by draw. It only rises, so it is never below the startTime passed
     * next to it into cycleIndex.
     */
    private long maxFrameIndex;

    private transient CycleUtils.BitmapProvider frameProvider;
    private transient Paint paint2;
    private transient Matrix matrix2;

    /**
     * Five x,y pairs. onTransformChanged measures scale from pairs 0 and 1 and takes the centre
     * from the pair at indices 8 and 9.
     */
    private float[] sourcePoints = new float[10];
    private float[] mappedPoints = new float[10];
    private float baseScaleX;
    private float baseScaleY;


    @Override
    public final boolean initialize(Context context) {
        super.initialize(context);
        // Scratch matrix, so a flip can be added in draw without changing the item's own matrix.
        matrix2 = new Matrix();
        paint2 = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint2.setColor(this.context.getResources().getColor(R.color.b));
        paint2.setStyle(Paint.Style.STROKE);
        return true;
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.save();
        matrix2.set(matrix);
        // A factor of -1 on an axis mirrors the bitmap about the local point (localPoints[8],
        // localPoints[9]).
        matrix2.preScale(((flipX) ? (-1.0f) : 1.0f),
                ((flipY) ? (-1.0f) : 1.0f), localPoints[8], localPoints[9]);
        canvas.concat(matrix2);
        canvas.setDrawFilter(drawFilter);
        Bitmap bitmap = null;
        if (startTime > maxFrameIndex) {
            maxFrameIndex = startTime;
        }
        final long cycleIndex = CycleUtils.cycleIndex(startTime,
                maxFrameIndex, framePaths.size());
        // A frame is drawn only when the index falls in [0, size) and a provider exists. An empty
        // framePaths therefore draws nothing.
        if (cycleIndex >= 0 && cycleIndex < framePaths.size()) {
            framePaths.get((int) cycleIndex);
            if (frameProvider != null) {
                bitmap = frameProvider.getBitmap();
            }
        }
        final boolean valid = BitmapUtils.isValid(bitmap);
        if (valid) {
            final float left = 0;
            final float top = 0;
            // The bitmap is drawn at the local origin, and matrix2 places it on screen.
            canvas.drawBitmap(bitmap, left, top, paint2);
        }
        canvas.restore();
    }

    @Override
    public final void drawBorder(Canvas canvas) {
        if (selected) {
            canvas.save();
            canvas.concat(matrix);
            canvas.setDrawFilter(drawFilter);
            float sx = localPoints[0];
            float sy = localPoints[1];
            float ex = localPoints[4];
            float ey = localPoints[5];
            // Stroke width and corner radius are divided by scaleFactor before the canvas matrix
            // applies, so a width of 4 with scaleFactor 2 is drawn as 2 local units.
            paint2.setStrokeWidth((float) (strokeWidth / scaleFactor));
            canvas.drawRoundRect(
                    new RectF(sx, sy, ex, ey),
                    (float) (cornerRadius / scaleFactor),
                    (float) (cornerRadius / scaleFactor), paint2);
            canvas.restore();
        }
    }

    @Override
    public final RectF getBounds() {
        final float px = getX();
        final float py = getY();
        final float width = Math.abs(worldPoints[2] - worldPoints[0]);
        final float height = Math.abs(worldPoints[5] - worldPoints[3]);
        // Centred on the item position. For centre (100, 50), width 40 and height 20, the bounds
        // are (80, 40, 120, 60).
        RectF bounds = new RectF(px - width / 2, py - height / 2, px + width / 2, py + height / 2);
        return bounds;
    }

    @Override
    public final void onTransformChanged() {
        matrix.mapPoints(mappedPoints, sourcePoints);
        // Scale is the mapped distance between the first two points over baseScaleX. A mapped
        // distance of 200 with baseScaleX 100 gives 2.
        float scale = MathUtils.distance(mappedPoints[0], mappedPoints[1], mappedPoints[2], mappedPoints[3])
                / baseScaleX;
        GLMatrixUtils.setIdentityM(glMatrix);
        // Both axes are divided by layoutHeight, and y is negated to point upward. For a 1000x500
        // layout, a centre at (750, 250) gives x 1.0 and y 0. Since translateM, rotateM and scaleM
        // each multiply on the right, vertices are scaled, then rotated, then translated.
        android.opengl.Matrix.translateM(glMatrix, 0,
                            (mappedPoints[8] - layoutWidth / 2f) * 2f / layoutHeight,
                -(mappedPoints[9] - layoutHeight / 2f) * 2f / layoutHeight, 0f);
        android.opengl.Matrix.rotateM(
            glMatrix, 0, -getRotationAngle(), 0f, 0f, 1f);
        android.opengl.Matrix.scaleM(
            glMatrix,
            0,
            baseScaleX * scale / layoutHeight,
            baseScaleY * scale / layoutHeight,
            1f);
    }
}
