/*
 * Draws freehand brush strokes as one item that covers the whole layout. beginStroke starts a
 * BrushPath with the item's current color, width and erase flag, and addPoint extends only the
 * newest stroke. draw renders the grouped historyStrokes first and then the current strokes, each
 * under its own matrix. The item reports itself visible at every time, never hit by a point, and
 * bounded by the layout size.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BrushStrokeItem extends GraphicsItem
{

    /**
     * The path starts at (f, f1) via moveTo, but its points list stays empty, so the first
     * addPoint issues another moveTo at that point.
     */
    public final void beginStroke(float f, float f1)
    {
        BrushPath brushpath = new BrushPath(context);
        brushpath.moveTo(f, f1);
        brushpath.setColor(color);
        brushpath.setStrokeWidth(strokeWidth);
        brushpath.setEraseMode(eraseMode);
        strokes.add(brushpath);
    }

    /**
     * Returns null before any beginStroke, which lets addPoint ignore points that arrive too
     * early.
     */
    public final BrushPath getLastStroke()
    {
        if(strokes.size() > 0)
            return (BrushPath)strokes.get(-1 + strokes.size());
        else
            return null;
    }

    @Override
    public final boolean isVisibleAt(long l)
    {
        return true;
    }

    @Override
    public final boolean containsPoint(float f, float f1)
    {
        return false;
    }

    @Override
    public final RectF getBounds()
    {
        // Spans the whole layout, so bounds follow setLayoutWidth/Height and ignore the
        // transforms.
        return new RectF(0.0F, 0.0F, layoutWidth, layoutHeight);
    }

    public final synchronized void addPoint(PointF pointf)
    {
        if(getLastStroke() != null)
            getLastStroke().addPoint(pointf);
    }

    /**
     * With two or more points, fills a dot at the first point and another at the midpoint of the
     * last two, where the quadratic path actually ends, then strokes the path. Each dot's radius
     * is half the stroke width, so the ends look round. A single point fills only a dot and leaves
     * the paint in FILL style. An empty stroke draws nothing.
     */
    private static void drawStroke(Canvas canvas, BrushPath brushpath)
    {
        ArrayList arraylist = brushpath.getPoints();
        Paint paint = brushpath.getPaint();
        if(arraylist.size() > 1)
        {
            // Round caps at both ends, then the stroke itself
            PointF pointf = (PointF)arraylist.get(0);
            paint.setStyle(android.graphics.Paint.Style.FILL);
            canvas.drawCircle(pointf.x, pointf.y, paint.getStrokeWidth() / 2.0F, paint);
            PointF pointf1 = (PointF)arraylist.get(-1 + arraylist.size());
            PointF pointf2 = (PointF)arraylist.get(-2 + arraylist.size());
            canvas.drawCircle((pointf1.x + pointf2.x) / 2.0F, (pointf1.y + pointf2.y) / 2.0F, paint.getStrokeWidth() / 2.0F, paint);
            paint.setStyle(android.graphics.Paint.Style.STROKE);
            canvas.drawPath(brushpath, paint);
        } else
        if(arraylist.size() == 1)
        {
            PointF pointf3 = (PointF)arraylist.get(0);
            paint.setStyle(android.graphics.Paint.Style.FILL);
            canvas.drawCircle(pointf3.x, pointf3.y, paint.getStrokeWidth() / 2.0F, paint);
            canvas.drawPath(brushpath, paint);
        }
    }

    @Override
    public final void draw(Canvas canvas)
    {
        // save/restore is needed because setMatrix replaces the canvas transform rather than
        // composing with it.
        canvas.save();
        for(Iterator iterator = historyStrokes.iterator(); iterator.hasNext();)
        {
            Iterator iterator1 = ((List)iterator.next()).iterator();
            while(iterator1.hasNext()) 
            {
                BrushPath brushpath = (BrushPath)iterator1.next();
                canvas.setMatrix(brushpath.getMatrix());
                drawStroke(canvas, brushpath);
            }
        }

        BrushPath brushpath1;
        // Current strokes are drawn after the history so they land on top.
        for(Iterator iterator2 = strokes.iterator(); iterator2.hasNext(); drawStroke(canvas, brushpath1))
        {
            brushpath1 = (BrushPath)iterator2.next();
            canvas.setMatrix(brushpath1.getMatrix());
        }

        canvas.restore();
    }

    private int color;
    private boolean eraseMode;
    private List<List<BrushPath>> historyStrokes = new ArrayList<List<BrushPath>>();
    private float strokeWidth;
    private List<BrushPath> strokes = new ArrayList<BrushPath>();
}
