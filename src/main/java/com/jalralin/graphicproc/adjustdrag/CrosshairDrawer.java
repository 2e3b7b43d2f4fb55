/*
 * Draws a dashed cross through a given centre: two perpendicular lines, each 2 × radius long,
 * stroked with one paint set up at construction.
 */
package com.jalralin.graphicproc.adjustdrag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

@SuppressWarnings("unused")
public final class CrosshairDrawer {
    private Path verticalPath = new Path();
    private Context context;
    private Paint paint;
    private Path horizontalPath = new Path();

    private CrosshairDrawer(Context context, float strokeWidth, int color) {
        if (context == null) throw new IllegalArgumentException("mContext may not be null");
        this.context = context;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; the dash pattern alternates 5 drawn and 5 blank units
        // and starts 1 unit into the pattern.
        paint = new Paint(1);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setPathEffect(new DashPathEffect(new float[]{5.0F, 5.0F, 5.0F, 5.0F}, 1.0F));
    }

    public static CrosshairDrawer create(Context context, float strokeWidth, int color) {
        return new CrosshairDrawer(context, strokeWidth, color);
    }

    public final void draw(Canvas canvas, float centerX, float centerY, float radius) {
        // The two paths are fields that are reset on each call, so repeated draws reuse them
        // instead of allocating new ones.
        verticalPath.reset();
        verticalPath.moveTo(centerX, centerY - radius);
        verticalPath.lineTo(centerX, centerY + radius);
        horizontalPath.reset();
        horizontalPath.moveTo(centerX - radius, centerY);
        horizontalPath.lineTo(centerX + radius, centerY);
        canvas.drawPath(verticalPath, paint);
        canvas.drawPath(horizontalPath, paint);
    }
}
