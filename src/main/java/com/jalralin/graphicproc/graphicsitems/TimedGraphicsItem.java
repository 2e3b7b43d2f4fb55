/*
 * Adds a visibility time window and drawing resources to GraphicsItem. initialize sets glMatrix to
 * identity and builds a border paint, a draw filter, and pixel sizes for the border, stroke and
 * corner radius. rotate, scale and translate are final here, and each calls the onTransformChanged
 * hook after the base class remaps worldPoints. Subclasses override that hook to keep derived
 * state such as glMatrix in step.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.content.Context;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;

import com.jalralin.baseutils.utils.DimensionUtils;
import com.jalralin.baseutils.utils.GLMatrixUtils;
import com.jalralin.graphicproc.GraphicsProcPrefs;
import com.jalralin.graphicproc.R;

public abstract class TimedGraphicsItem extends GraphicsItem
{

    public TimedGraphicsItem()
    {
        startTime = 0L;
        // The window defaults to 0 through Long.MAX_VALUE, so a new item is visible at any
        // non-negative time.
        endTime = 0x7fffffffffffffffL;
    }

    @Override
    public boolean initialize(Context context)
    {
        super.initialize(context);
        glMatrix = new float[16];
        contentRect = new RectF();
        GLMatrixUtils.setIdentity(glMatrix);
        paint = new Paint(3);
        // Adds flags 7 (anti-alias, bitmap filtering, dither) and clears none, on every paint
        // drawn while the filter is set.
        drawFilter = new PaintFlagsDrawFilter(0, 7);
        paint.setStyle(android.graphics.Paint.Style.STROKE);
        paint.setColor(this.context.getResources().getColor(R.color.b));
        borderWidth = DimensionUtils.dpToPx(this.context, 5F);
        // Read from preferences only here, so a later preference change takes effect only after
        // another initialize.
        strokeWidth = DimensionUtils.dpToPx(this.context, GraphicsProcPrefs.getBoundWidth(this.context));
        cornerRadius = DimensionUtils.dpToPx(this.context, 2.0F);
        return true;
    }

    public final long getStartTime()
    {
        return startTime;
    }

    /**
     * Reuses one RectF, so a result a caller keeps is overwritten by the next call. It spans the
     * full layout, not the item.
     */
    public final RectF getContentRect()
    {
        RectF rectf = contentRect;
        float f = layoutWidth;
        float f1 = layoutHeight;
        rectf.set(0.0F, 0.0F, f, f1);
        return rectf;
    }

    @Override
    public final boolean isVisibleAt(long l)
    {
        // Both ends are inclusive: with start 100 and end 200, times 100 and 200 are visible and
        // 201 is not.
        return l >= startTime && l <= endTime;
    }

    @Override
    public final void rotate(float f, float f1, float f2)
    {
        super.rotate(f, f1, f2);
        onTransformChanged();
    }

    @Override
    public final void scale(float f, float f1, float f2)
    {
        super.scale(f, f1, f2);
        onTransformChanged();
    }

    @Override
    public final void translate(float f, float f1)
    {
        super.translate(f, f1);
        onTransformChanged();
    }

    protected transient RectF contentRect;
    protected transient DrawFilter drawFilter;
    protected float glMatrix[];
    protected long startTime;
    protected transient Paint paint;
    protected int borderWidth;
    protected int cornerRadius;
    protected int strokeWidth;
    protected long endTime;

    /**
     * Empty by default. It runs after every rotate, scale and translate, but not after direct
     * matrix edits or after initialize.
     */
    public void onTransformChanged()
    {
    }
}
