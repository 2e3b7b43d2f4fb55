package com.jalralin.graphicproc.graphicsitems;

import android.graphics.PointF;

public final class GeometryUtils
{

    public GeometryUtils()
    {
    }

    public static double distance(PointF pointf, PointF pointf1)
    {
        float f = pointf.x - pointf1.x;
        float f1 = pointf.y - pointf1.y;
        // The squares are computed in float before the sqrt.
        return Math.sqrt(f * f + f1 * f1);
    }

    // True when the angle at the first point is acute (positive dot product) or undefined
    public static boolean isAcute(PointF pointf, PointF pointf1, PointF pointf2)
    {
        boolean flag;
        double d = (pointf1.x - pointf.x) * (pointf2.x - pointf.x) + (pointf1.y - pointf.y) * (pointf2.y - pointf.y);
        // Exactly zero (a right angle or a coincident point) gives false, so a point lying on an
        // edge line is not counted as inside.
        if(d > 0.0D)
            flag = true;
        else
            flag = Double.isNaN(d);
        return flag;
    }
}
