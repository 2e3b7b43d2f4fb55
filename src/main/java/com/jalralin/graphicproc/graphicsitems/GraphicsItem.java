/*
 * Base for canvas items. A Matrix maps the item's localPoints to worldPoints, alongside scale,
 * rotation, selection, visibility and layout size. Both arrays hold five x,y pairs: four corners
 * in order, then the center at indices 8 and 9. rotate, scale and translate append to the matrix
 * and remap localPoints into worldPoints, and position, size, angle and hit tests are read from
 * those arrays. The context constructor calls the overridable initialize, so a subclass override
 * runs before the subclass's own field initializers.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.baseutils.utils.MathUtils;
import com.jalralin.baseutils.utils.ThrowableUtils;

public abstract class GraphicsItem
{

    /**
     * Leaves context null; initialize must run before anything that uses it.
     */
    public GraphicsItem()
    {
        matrix = new Matrix();
        state = new Bundle();
        layerIndex = -1;
        sequence = 1;
        scaleFactor = 1.0D;
        rotation = 0.0F;
        visible = true;
        selectable = true;
        groupIndex = -1;
        // Ten floats: x,y for four corners, then the center.
        localPoints = new float[10];
        worldPoints = new float[10];
        matrixValues = new float[9];
        flipY = false;
        flipX = false;
        pinned = false;
    }

    public GraphicsItem(Context context)
    {
        matrix = new Matrix();
        state = new Bundle();
        layerIndex = -1;
        sequence = 1;
        scaleFactor = 1.0D;
        rotation = 0.0F;
        visible = true;
        selectable = true;
        groupIndex = -1;
        localPoints = new float[10];
        worldPoints = new float[10];
        matrixValues = new float[9];
        flipY = false;
        flipX = false;
        pinned = false;
        initialize(context);
    }

    /**
     * Keeps the application context, not the one passed in, and replaces the matrix with a new
     * identity, dropping any earlier transform.
     */
    public boolean initialize(Context context)
    {
        this.context = context.getApplicationContext();
        matrix = new Matrix();
        return true;
    }

    public abstract void draw(Canvas canvas);

    public final Matrix getMatrix()
    {
        return matrix;
    }

    public final double getScaleFactor()
    {
        return scaleFactor;
    }

    public final void setScaleFactor(double d)
    {
        scaleFactor = d;
    }

    public final float getRotation()
    {
        return rotation;
    }

    public final void setRotation(float f)
    {
        rotation = f;
    }

    public final int getLayoutWidth()
    {
        return layoutWidth;
    }

    /**
     * A non-positive width is still stored; it is only logged, with a stack trace showing the
     * caller.
     */
    public void setLayoutWidth(int i)
    {
        layoutWidth = i;
        if(i <= 0)
        {
            Logger.e("restoreState", "mLayoutWidth is set to 0:");
            Logger.e("TAG", ThrowableUtils.getStackTraceString(new Exception()));
        }
    }

    public final int getLayoutHeight()
    {
        return layoutHeight;
    }

    public void setLayoutHeight(int i)
    {
        layoutHeight = i;
    }

    public boolean isVisibleAt(long l)
    {
        return true;
    }

    public final boolean isVisible()
    {
        return visible;
    }

    public void drawBorder(Canvas canvas)
    {
    }

    public abstract RectF getBounds();

    public final boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean flag)
    {
        selected = flag;
    }

    /**
     * Transforms are post-applied, after all earlier ones, then worldPoints is recomputed. Changes
     * made directly to getMatrix() skip this remap.
     */
    public void rotate(float f, float f1, float f2)
    {
        matrix.postRotate(f, f1, f2);
        matrix.mapPoints(worldPoints, localPoints);
    }

    /**
     * scaleFactor multiplies up across calls, e.g. 2 then 1.5 gives 3. Scaling is uniform about
     * the pivot (f1, f2).
     */
    public void scale(float f, float f1, float f2)
    {
        scaleFactor *= f;
        matrix.postScale(f, f, f1, f2);
        matrix.mapPoints(worldPoints, localPoints);
    }

    public void translate(float f, float f1)
    {
        matrix.postTranslate(f, f1);
        matrix.mapPoints(worldPoints, localPoints);
    }

    public final PointF getPosition()
    {
        return new PointF(worldPoints[8], worldPoints[9]);
    }

    /**
     * Maps the corners afresh instead of reading worldPoints. If any mapped value is NaN, the
     * point counts as inside. Otherwise, for each edge, the point must project forward from the
     * edge's start corner. E.g. corners (0,0),(10,0),(10,5),(0,5): the point (3,2) passes all four
     * edges. (12,2) fails the third edge, since (-10,0)·(2,-3) = -20. Points exactly on an edge
     * give 0 and count as outside.
     */
    public boolean containsPoint(float f, float f1)
    {
        float af[] = new float[10];
        matrix.mapPoints(af, localPoints);
        int i = 0;
        do
        {
label0:
            {
                boolean flag1;
                if(i < 10)
                {
                    if(!Float.isNaN(af[i]))
                        break label0;
                    flag1 = true;
                } else
                {
                    flag1 = false;
                }
                // Corners with NaN coordinates count as a hit
                if(!flag1)
                {
                    PointF pointf = new PointF(af[0], af[1]);
                    PointF pointf1 = new PointF(af[2], af[3]);
                    PointF pointf2 = new PointF(af[4], af[5]);
                    PointF pointf3 = new PointF(af[6], af[7]);
                    PointF pointf4 = new PointF(f, f1);
                    boolean flag2;
                    if(GeometryUtils.isAcute(pointf, pointf1, pointf4) && GeometryUtils.isAcute(pointf1, pointf2, pointf4) && GeometryUtils.isAcute(pointf2, pointf3, pointf4) && GeometryUtils.isAcute(pointf3, pointf, pointf4))
                        flag2 = true;
                    else
                        flag2 = false;
                    if(flag2)
                        return true;
                    return false;
                }
                return true;
            }
            i++;
        } while(true);
    }

    /**
     * Width is the world length of corner 0→1, and height of corner 1→2, so both include scaling
     * and are unaffected by rotation.
     */
    public final float getWidth()
    {
        return MathUtils.distance(worldPoints[0], worldPoints[1], worldPoints[2], worldPoints[3]);
    }

    public final float getHeight()
    {
        return MathUtils.distance(worldPoints[2], worldPoints[3], worldPoints[4], worldPoints[5]);
    }

    public final float getX()
    {
        return worldPoints[8];
    }

    public final float getY()
    {
        return worldPoints[9];
    }

    /**
     * Ratio of world to local length of the first edge, e.g. 4 after two scale(2,…) calls. A
     * zero-length local edge yields Infinity or NaN.
     */
    public final float getScaleRatio()
    {
        float af[] = localPoints;
        float af1[] = worldPoints;
        float f = MathUtils.distance(af1[0], af1[1], af1[2], af1[3]);
        float f1 = MathUtils.distance(af[0], af[1], af[2], af[3]);
        return f / f1;
    }

    /**
     * acos yields only 0–180 degrees, so the world edge's direction picks the half. When its y is
     * negative and x is nonzero, the angle becomes 360 minus it. E.g. local edge (1,0) and world
     * edge (0.7,-0.7) give 45, returned as 315. An edge with x exactly 0 stays at 90 whatever the
     * sign of y.
     */
    public final float getRotationAngle()
    {
        float af[] = localPoints;
        float af1[] = worldPoints;
        PointF pointf = new PointF(af[0], af[1]);
        PointF pointf1 = new PointF(af[2], af[3]);
        PointF pointf2 = new PointF(af1[0], af1[1]);
        PointF pointf3 = new PointF(af1[2], af1[3]);
        PointF pointf4 = new PointF(pointf1.x - pointf.x, pointf1.y - pointf.y);
        PointF pointf5 = new PointF(pointf3.x - pointf2.x, pointf3.y - pointf2.y);
        float f = (float)Math.toDegrees(Math.acos((pointf4.x * pointf5.x + pointf4.y * pointf5.y) / (pointf4.length() * pointf5.length())));
        float f1 = pointf3.x - pointf2.x;
        float f2 = pointf3.y - pointf2.y;
        if(f1 < 0.0F && f2 < 0.0F)
            f = 360F - f;
        else
        if(f1 > 0.0F && f2 < 0.0F)
            f = 360F - f;
        return f;
    }

    /**
     * Returns the live array; writing to it does not update worldPoints until the next transform
     * call.
     */
    public final float[] getLocalPoints()
    {
        return localPoints;
    }

    public final float[] getWorldPoints()
    {
        return worldPoints;
    }

    public final boolean isSelectable()
    {
        return selectable;
    }

    public final void setPinned(boolean flag)
    {
        pinned = flag;
    }

    protected transient Context context;
    protected boolean flipX;
    protected boolean flipY;
    protected int groupIndex;
    protected int layerIndex;
    protected int layoutHeight;
    protected int layoutWidth;
    protected float localPoints[];
    protected transient Matrix matrix;
    protected float matrixValues[];
    protected boolean pinned;
    protected float rotation;
    private int sequence;
    protected double scaleFactor;
    protected boolean selectable;
    protected boolean selected;
    protected transient Bundle state;
    protected boolean visible;
    protected float worldPoints[];
}
