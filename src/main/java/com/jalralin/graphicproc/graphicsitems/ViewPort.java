/*
 * Describes a cell shape as points given in percent of the canvas, and builds from them a pixel
 * Polygon shrunk by a border and given rounded corners. The constructor does this work once, so a
 * change of canvas size or ratios needs a new ViewPort, as clone does. getBounds is measured on
 * the raw percent points, while getPolygonBounds, contains and getEdges use the pixel polygon.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public final class ViewPort {
    private RectF bounds;
    private float canvasHeight;
    private float canvasWidth;
    private float borderRatio = 0.0f;
    private float cornerRatio = 0.0f;
    private boolean irregular = false;
    private com.jalralin.baseutils.geometry.Polygon polygon;
    /**
     * Holds whatever callers set; nothing here derives it from the polygon.
     */
    private List<PointF> transformedPoints = new ArrayList<>();

    private List<PointF> originalPoints = new ArrayList<>();

    public ViewPort(List<PointF> points, float w, float h, float borderRatio, float cornerRatio) {
        this.originalPoints.clear();
        // The list is copied, but its PointF objects are shared with the caller.
        this.originalPoints.addAll(points);
        this.canvasWidth = w;
        this.canvasHeight = h;
        this.borderRatio = borderRatio;
        this.cornerRatio = cornerRatio;
        this.bounds = computeBounds();
        this.polygon = buildPolygon(this.canvasWidth, this.canvasHeight, borderRatio, cornerRatio);
        // irregular is true when the inset polygon is not a rectangle.
        this.irregular = !this.polygon.isRectangle();
        com.jalralin.baseutils.utils.Logger.e("ViewPort", "mIsIrregular=" + this.irregular);
        com.jalralin.baseutils.utils.Logger.e("ViewPort", "[mCanvasWidth, mCanvasHeight]=[" + w + ", " + this.canvasHeight + "], getBounds=" + this.polygon.getBounds());
    }

    private RectF computeBounds() {
        Path path = new Path();
        RectF rectF = new RectF();
        for (int i = 0; i < this.originalPoints.size(); i++) {
            PointF point = this.originalPoints.get(i);
            if (i == 0) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        path.close();
        // Bounds are in percent units; for example, points (0,0), (50,0), (50,100), (0,100) give
        // (0, 0, 50, 100) whatever the canvas size.
        path.computeBounds(rectF, true);
        return rectF;
    }

    // Points are given in percent of the canvas size.
    private com.jalralin.baseutils.geometry.Polygon buildPolygon(float canvasWidth, float canvasHeight, float borderRatio, float cornerRatio) {
        com.jalralin.baseutils.geometry.Polygon polygon = new com.jalralin.baseutils.geometry.Polygon(canvasWidth, canvasHeight);
        for (int i = 0; i < this.originalPoints.size(); i++) {
            PointF point = this.originalPoints.get(i);
            // On an 800x600 canvas the point (50, 100) becomes (400, 600).
            polygon.addPoint(new PointF((point.x * canvasWidth) / 100.0f, (point.y * canvasHeight) / 100.0f));
        }
        polygon.close();
        // The border inset is the smaller of borderRatio percent of the width and of the height;
        // ratio 2 on 800x600 gives min(16, 12) = 12 pixels.
        float min = Math.min((borderRatio * canvasWidth) / 100.0f, (borderRatio * canvasHeight) / 100.0f);
        com.jalralin.baseutils.utils.Logger.e("ViewPort", "adjustPolygon d=" + min);
        RectF bounds = polygon.getBounds();
        // Corner radius is cornerRatio times half the shorter bounds side, measured before
        // insetSides. For example, 400x300 bounds with ratio 0.5 give 75.
        float min2 = (Math.min(bounds.width(), bounds.height()) * cornerRatio) / 2.0f;
        com.jalralin.baseutils.utils.Logger.e("ViewPort", "adjustPolygon r=" + min2);
        polygon.insetSides(min, min2);
        return polygon;
    }

    public final RectF getPolygonBounds() {
        return this.polygon.getBounds();
    }

    public final Path getPath() {
        // Returns the polygon itself, so changes to the path change this viewport.
        return this.polygon;
    }

    public final boolean contains(PointF point) {
        return this.polygon != null && this.polygon.contains(point);
    }

    public final List<PointF> getOriginalPoints() {
        // Returns the live list; copyPoints gives independent copies.
        return this.originalPoints;
    }

    public final List<PointF> getTransformedPoints() {
        return this.transformedPoints;
    }

    public final void setTransformedPoints(List<PointF> points) {
        this.transformedPoints.clear();
        // The caller's list is copied, but its PointF objects are shared.
        this.transformedPoints.addAll(points);
    }

    public final RectF getBounds() {
        return this.bounds;
    }

    public final boolean isIrregular() {
        return this.irregular;
    }

    public final List<com.jalralin.baseutils.geometry.Line> getEdges() {
        if (this.polygon != null) {
            return this.polygon.getSides();
        }
        return null;
    }

    @Override
    protected final Object clone() throws CloneNotSupportedException {
        return new ViewPort(new ArrayList<>(this.originalPoints), this.canvasWidth, this.canvasHeight, this.borderRatio, this.cornerRatio);
    }

    public final List<PointF> copyPoints() {
        List<PointF> points = new ArrayList<>();
        for (PointF point : this.originalPoints) {
            points.add(new PointF(point.x, point.y));
        }
        return points;
    }
}
