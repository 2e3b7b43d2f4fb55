/*
 * Draws a text item by applying its matrix to the canvas and drawing a prepared StaticLayout,
 * adding a rounded background and an outline when selected. initialize must run first: it loads
 * font, color and alignment from preferences and builds the paint for the marker line drawn for
 * single-space text.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;

import com.jalralin.graphicproc.R;

public final class TextItem extends TimedGraphicsItem {
    /**
     * -1 is opaque white as an ARGB int; initialize replaces it.
     */
    private int textColor = -1;
    private int textSize = 24;
    private String text;
    private String fontName = "Roboto-Medium.ttf";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    private boolean backgroundEnabled;
    private PorterDuff.Mode blendMode = PorterDuff.Mode.SRC_IN;
    private boolean highlighted = false;
    /**
     * Not serialized; drawText needs it to be non-null.
     */
    private transient StaticLayout layout;
    private transient Paint borderPaint;

    @Override
    public final boolean initialize(Context context) {
        super.initialize(context);
        // Inset in pixels for the marker line that drawText draws when the text is a single space.
        this.borderWidth = com.jalralin.baseutils.utils.DimensionUtils.dpToPx(this.context, 10.0f);
        this.fontName = com.jalralin.graphicproc.GraphicsProcPrefs.getTextFont(context);
        this.textColor = com.jalralin.graphicproc.GraphicsProcPrefs.getTextColor(context);
        this.alignment = com.jalralin.graphicproc.GraphicsProcPrefs.getTextAlignment(context);
        this.borderPaint = new Paint(1);
        this.borderPaint.setColor(this.context.getResources().getColor(R.color.e));
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(com.jalralin.baseutils.utils.DimensionUtils.dpToPx(this.context, 2.0f));
        return true;
    }

    @Override
    @TargetApi(11)
    public final void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(this.matrix);
        canvas.setDrawFilter(this.drawFilter);
        if (this.selected) {
            Paint textPaint = new Paint(3);
            // Widths and radii are drawn in local space after concat(matrix), divided by
            // scaleFactor; for example, strokeWidth 4 with scaleFactor 2 gives 2.
            textPaint.setStrokeWidth((float) (((double) this.strokeWidth) / this.scaleFactor));
            if (this.backgroundEnabled) {
                textPaint.setColor(this.context.getResources().getColor(R.color.d));
                textPaint.setStyle(Paint.Style.FILL);
                // The first and third local points are used as opposite corners of the box.
                canvas.drawRoundRect(new RectF(this.localPoints[0], this.localPoints[1], this.localPoints[4], this.localPoints[5]), (float) (((double) this.cornerRadius) / this.scaleFactor), (float) (((double) this.cornerRadius) / this.scaleFactor), textPaint);
            }
            // Text is drawn between the filled background and the outline, so the outline stays on
            // top.
            drawText(canvas);
            textPaint.setColor(this.context.getResources().getColor(R.color.c));
            textPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(new RectF(this.localPoints[0], this.localPoints[1], this.localPoints[4], this.localPoints[5]), (float) (((double) this.cornerRadius) / this.scaleFactor), (float) (((double) this.cornerRadius) / this.scaleFactor), textPaint);
        } else {
            drawText(canvas);
        }
        canvas.restore();
    }

    private void drawText(Canvas canvas) {
        if (TextUtils.equals(this.text, " ")) {
            // Single-space text gets a vertical line at the left edge, inset by borderWidth at
            // both ends.
            canvas.drawLine(this.localPoints[0] + this.borderWidth, this.localPoints[1] + this.borderWidth, this.localPoints[0] + this.borderWidth, this.localPoints[5] - this.borderWidth, this.borderPaint);
        }
        this.layout.draw(canvas);
    }

    @Override
    public final RectF getBounds() {
        float x = getX();
        float y = getY();
        // dx is the horizontal distance between the first two world points, and dy is the vertical
        // distance between the second and third; the box is centered on getX, getY. For example,
        // center (100, 50) with dx 40 and dy 20 gives (80, 40, 120, 60).
        float dx = Math.abs(this.worldPoints[2] - this.worldPoints[0]);
        float dy = Math.abs(this.worldPoints[5] - this.worldPoints[3]);
        return new RectF(x - (dx / 2.0f), y - (dy / 2.0f), (dx / 2.0f) + x, y + (dy / 2.0f));
    }
}
