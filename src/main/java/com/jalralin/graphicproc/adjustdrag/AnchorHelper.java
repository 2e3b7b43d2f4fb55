/*
 * Locates geometry on a grid cell for drag adjustment. The four anchor getters take the cell's
 * polygon bounds, pick the midpoint of one side, and return the first shape edge lying at that
 * point. The in-bounds checks test whether one rounded side of the shape's bounds lies strictly
 * between 0 and 100. Every lookup returns null or false unless ItemUtils.isSubTextItem accepts the
 * item, and that check is what lets the GridImageItem casts below hold. scalePoint does not use
 * items: it undoes a zoom around the view centre.
 */
package com.jalralin.graphicproc.adjustdrag;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.jalralin.baseutils.geometry.Line;
import com.jalralin.graphicproc.graphicsitems.GraphicsItem;
import com.jalralin.graphicproc.graphicsitems.GridImageItem;
import com.jalralin.graphicproc.graphicsitems.ItemUtils;
import com.jalralin.graphicproc.graphicsitems.ViewPort;

import java.util.List;

final class AnchorHelper {
    /**
     * Maps (x, y) by the inverse of scale around the view centre. Example: view 200 by 200, scale
     * 2, point (150, 100): the factor becomes 0.5 about (100, 100), giving (125, 100).
     */
    static float[] scalePoint(float viewWidth, float viewHeight, float scale, float x, float y) {
        Matrix matrix = new Matrix();
        scale = 1.0f / scale;
        matrix.postScale(scale, scale, viewWidth / 2.0f, viewHeight / 2.0f);
        float[] points = {x, y};
        float[] mappedPoints = new float[2];
        matrix.mapPoints(mappedPoints, points);
        return mappedPoints;
    }

    /**
     * The left anchor is the edge through the middle of the bounds' left side; null when the item
     * is rejected or no edge lies there.
     */
    static Line getLeftAnchor(GraphicsItem graphicsItem) {
        RectF rectF = getItemRect(graphicsItem);
        return rectF == null ? null : findAnchorAt(graphicsItem, rectF.left, rectF.centerY());
    }

    static Line getTopAnchor(GraphicsItem graphicsItem) {
        RectF rectF = getItemRect(graphicsItem);
        return rectF == null ? null : findAnchorAt(graphicsItem, rectF.centerX(), rectF.top);
    }

    static Line getRightAnchor(GraphicsItem graphicsItem) {
        RectF rectF = getItemRect(graphicsItem);

        return rectF == null ? null : findAnchorAt(graphicsItem, rectF.right, rectF.centerY());
    }

    static Line getBottomAnchor(GraphicsItem graphicsItem) {
        RectF rectF = getItemRect(graphicsItem);
         return rectF == null ? null : findAnchorAt(graphicsItem, rectF.centerX(), rectF.bottom);
    }

    static boolean isLeftInBounds(GraphicsItem graphicsItem) {
        RectF rectF = getItemRectOrNull(graphicsItem);
        if (rectF != null) {
            // Math.round gives whole units, so 0.4 counts as 0 and 99.6 as 100, and both fall
            // outside the open range.
            float edge = Math.round(rectF.left);
            return edge > 0.0F && edge < 100.0F;
        }
        return false;
    }

    static boolean isTopInBounds(GraphicsItem graphicsItem) {
        RectF rectF = getItemRectOrNull(graphicsItem);
        if (rectF != null) {
            float edge = Math.round(rectF.top);
            return edge > 0.0F && edge < 100.0F;
        }
        return false;
    }

    static boolean isRightInBounds(GraphicsItem graphicsItem) {
        RectF rectF = getItemRectOrNull(graphicsItem);
        if (rectF != null) {
            float edge = Math.round(rectF.right);
            return edge > 0.0F && edge < 100.0F;
        }
        return false;
    }

    static boolean isBottomInBounds(GraphicsItem graphicsItem) {
        RectF rectF = getItemRectOrNull(graphicsItem);
        if (rectF != null) {
            float edge = Math.round(rectF.bottom);
            return edge > 0.0F && edge < 100.0F;
        }
        return false;
    }

    private static RectF getItemRect(GraphicsItem graphicsItem) {
        // Anchors are searched on the polygon bounds, while the in-bounds checks use the
        // viewport's getBounds.
        return !ItemUtils.isSubTextItem(graphicsItem) ? null : ((GridImageItem) graphicsItem).getShape().getPolygonBounds();
    }

    private static RectF getItemRectOrNull(GraphicsItem graphicsItem) {
        if (ItemUtils.isSubTextItem(graphicsItem)) {
            GridImageItem gridImageItem = (GridImageItem) graphicsItem;
            ViewPort viewPort = gridImageItem.getShape();
            return viewPort != null ? viewPort.getBounds() : null;
        }
        return null;
    }

    private static Line findAnchorAt(GraphicsItem graphicsItem, float x, float y) {
        List<Line> lines = null;
        if (ItemUtils.isSubTextItem(graphicsItem)) {
            ViewPort viewPort = ((GridImageItem) graphicsItem).getShape();
            if (viewPort != null) {
                lines = viewPort.getEdges();
                // An empty edge list is treated like a missing one, so the search below is skipped
                // and null returned.
                if (lines != null && lines.size() <= 0) {
                    lines = null;
                }
            }
        }
        if (lines != null && lines.size() > 0)
            for (int i = 0; i < lines.size(); i++) {
                Line line = lines.get(i);
                float midX = line.getMidpoint().x;
                float midY = line.getMidpoint().y;
                float height = line.getHeight();
                float width = line.getWidth();
                // Sloped lines are matched against their extent, straight ones against their midpoint
                if (line.getSlope() != 0.0f && !line.isHorizontal() && !Float.isNaN(line.getSlope()) && !line.isVertical()) {
                    if (Math.abs(x - midX) <= width / 2.0f + 1.0f && Math.abs(y - midY) <= height / 2.0f + 1.0f)
                        return line;
                    continue;
                }
                // Horizontal, vertical or NaN-slope edges need the point within 1 of the midpoint
                // on both axes; the first matching edge in list order wins.
                if (Math.abs(x - midX) <= 1.0f && Math.abs(y - midY) <= 1.0f)
                    return line;
            }
        return null;
    }
}
