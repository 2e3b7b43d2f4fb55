/*
 * Holds one freehand stroke: a Path built from touch points, plus the Paint to draw it with and a
 * per-stroke Matrix. addPoint grows the path with quadratic segments and keeps the raw points,
 * which drawing code reads to place round end caps. Color and width setters update the paint at
 * once. Width is kept in dp and converted to pixels for the paint.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.jalralin.baseutils.utils.DimensionUtils;

import java.util.ArrayList;

public final class BrushPath extends Path
{

    public BrushPath(Context context1)
    {
        color = -65536;
        strokeWidth = 12F;
        alpha = 255;
        // Paint flag 3 combines ANTI_ALIAS_FLAG (1) and FILTER_BITMAP_FLAG (2).
        paint = new Paint(3);
        points = new ArrayList<>();
        lastPoint = null;
        context = context1;
        paint.setAntiAlias(true);
        paint.setStyle(android.graphics.Paint.Style.STROKE);
        paint.setStrokeJoin(android.graphics.Paint.Join.ROUND);
        paint.setStrokeCap(android.graphics.Paint.Cap.ROUND);
        // strokeWidth stays in dp and only the paint holds the pixel value, so setStrokeWidth must
        // convert again.
        paint.setStrokeWidth(DimensionUtils.dpToPx(context, strokeWidth));
        paint.setColor(color);
        paint.setAlpha(alpha);
        matrix = new Matrix();
    }

    public final Matrix getMatrix()
    {
        return matrix;
    }

    public final void setColor(int i)
    {
        color = i;
        paint.setColor(i);
    }

    public final void setStrokeWidth(float f)
    {
        strokeWidth = f;
        paint.setStrokeWidth(DimensionUtils.dpToPx(context, strokeWidth));
    }

    /**
     * Only enabling has an effect: color 0 with MULTIPLY; passing false does not restore the
     * earlier color or transfer mode.
     */
    public final void setEraseMode(boolean flag)
    {
        if(flag)
        {
            paint.setColor(0);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        }
    }

    /**
     * Returns the live list rather than a copy, so callers see later additions.
     */
    public final ArrayList<PointF> getPoints()
    {
        return points;
    }

    public final Paint getPaint()
    {
        return paint;
    }

    /**
     * The first point only starts the path. A later point equal to the last kept one is dropped.
     * Otherwise a quadratic segment uses the last point as control and ends at the midpoint, e.g.
     * last (0,0) and new (10,4) curve to (5,2), so the path trails the newest point by half a
     * segment.
     */
    public final synchronized void addPoint(PointF pointf)
    {
        if(points.size() == 0)
        {
            lastPoint = pointf;
            moveTo(lastPoint.x, lastPoint.y);
            points.add(pointf);
        } else
        {
            float f = Math.abs(pointf.x - lastPoint.x);
            float f1 = Math.abs(pointf.y - lastPoint.y);
            if(f > 0.0F || f1 > 0.0F)
            {
                // Smooth the path through the midpoint of the last two points
                quadTo(lastPoint.x, lastPoint.y, (pointf.x + lastPoint.x) / 2.0F, (pointf.y + lastPoint.y) / 2.0F);
                points.add(pointf);
                lastPoint = pointf;
            }
        }
    }

    public final int getPointCount()
    {
        return points.size();
    }

    private int alpha;
    private int color;
    private Context context;
    private Matrix matrix;
    private PointF lastPoint;
    private Paint paint;
    private ArrayList<PointF> points;
    private float strokeWidth;
}
