/*
 * Holds a quadrilateral as ten floats: the x,y pairs of the left-top, right-top, right-bottom and
 * left-bottom corners, followed by the center. It keeps them twice, as the current coords and as
 * originalCoords. The point getters copy pairs from coords into reused PointF fields, so a
 * returned point is overwritten by the next call to the same getter. Parceling writes
 * originalCoords first and coords second, and any reader must take them back in that order.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class GraphicsRectF implements Parcelable {

    /**
     * Index 2k holds the x and index 2k+1 the y of point k, in the order left-top, right-top,
     * right-bottom, left-bottom, center.
     */
    float[] originalCoords = new float[10];
    float[] coords = new float[10];

    public GraphicsRectF(){

        Arrays.fill(originalCoords, 0);
        Arrays.fill(coords, 0);

    }


    //points are reused instead of allocating new ones on each call
    private PointF scratchPointA = new PointF();
    private PointF scratchPointB = new PointF();
    private PointF scratchPointC = new PointF();
    private PointF scratchPointD = new PointF();
    private PointF scratchPointE = new PointF();

    private PointF ptLeftTop = new PointF(); //0
    private PointF ptRightTop = new PointF(); //1
    private PointF ptRightBottom = new PointF(); //2
    private PointF ptLeftBottom = new PointF(); //3
    private PointF ptCenter = new PointF(); //4


    /**
     * Each getter refreshes its cached point from coords on every call, so it always reflects the
     * current array contents.
     */
    private PointF getLeftTop(){
        ptLeftTop.set(coords[0], coords[1]);
        return ptLeftTop;
    }

    private PointF getRightTop(){
        ptRightTop.set(coords[2], coords[3]);
        return ptRightTop;
    }

    private PointF getRightBottom(){
        ptRightBottom.set(coords[4], coords[5]);
        return ptRightBottom;
    }

    private PointF getLeftBottom(){
        ptLeftBottom.set(coords[6], coords[7]);
        return ptLeftBottom;
    }

    private PointF getCenter(){
        ptCenter.set(coords[8], coords[9]);
        return ptCenter;
    }

    public static final Creator<GraphicsRectF> CREATOR = new GraphicsRectFCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeFloatArray(originalCoords);

        dest.writeFloatArray(coords);
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {

        GraphicsRectF clone = new GraphicsRectF();

        // The clone receives the same array objects rather than copies, so later writes to either
        // object's arrays show in both.
        clone.originalCoords = originalCoords;

        clone.coords = coords;

        return clone;
    }

    @Override
    public String toString() {
        // Width is the distance from the left-top to the right-top corner, and height from the
        // right-top to the right-bottom corner, both through GeometryUtils.distance.
        return " [LT = " + getLeftTop().x
                + " : " + getLeftTop().y
                + "] [RT =" + getRightTop().x
                + " : " + getRightTop().y
                + "] [LB = " + getLeftBottom().x
                + " : " + getLeftBottom().y
                + "] [RB = " + getRightBottom().x
                + " : " + getRightBottom().y
                + "] [Center =" + getCenter().x
                + " : " + getCenter().y + "]"
                + " [Width = " + GeometryUtils.distance(getLeftTop(), getRightTop())
                + " Height = " + GeometryUtils.distance(getRightTop(), getRightBottom()) + "]";
    }
}
