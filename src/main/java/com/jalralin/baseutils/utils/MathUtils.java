package com.jalralin.baseutils.utils;

import android.graphics.PointF;

import com.jalralin.graphicproc.graphicsitems.GeometryUtils;

public final class MathUtils {
    private MathUtils() {
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) GeometryUtils.distance(new PointF(x1, y1), new PointF(x2, y2));
    }

    /**
     * The direction of point seen from center, in degrees from 0 up to 360, clockwise on screen
     * (y grows downwards) from the positive x axis.
     */
    public static float calculateAngle(PointF point, PointF center) {
        float degrees = (float) Math.toDegrees(Math.atan2(point.y - center.y, point.x - center.x));
        return degrees < 0 ? degrees + 360.0f : degrees;
    }
}
