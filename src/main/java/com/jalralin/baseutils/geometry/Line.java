package com.jalralin.baseutils.geometry;

import android.graphics.PointF;
import android.util.Log;

public final class Line {

   /**
    * Slope and intercept are set only when x differs, so they stay NaN for a line built vertical.
    */
   private float slope = Float.NaN;
   private float intercept = Float.NaN;
   private boolean vertical = false;
   private boolean horizontal = false;
   private PointF start;
   private PointF end;

   public Line(PointF start, PointF end) {
      setPoints(start, end);
   }

   private void setPoints(PointF start, PointF end) {
      this.start = start;
      this.end = end;
      // Example: (0,0)-(2,4) gives slope 2 and intercept 0.
      if (this.end.x - this.start.x != 0) {
         slope = (this.end.y - this.start.y) / (this.end.x - this.start.x);
         intercept = this.start.y - (slope * this.start.x);
      }
      // Exact float comparison, so a nearly vertical line counts as sloped.
      vertical = ((this.end.x - this.start.x) == 0);
      // Both flags are true when start equals end.
      horizontal = ((this.end.y - this.start.y) == 0);
   }

   /**
    * 线是否为垂直的。
    *
    * @return true, 线是垂直，否则false
    * @see #isHorizontal()
    */
   public final boolean isVertical() {
      return vertical;
   }

   /**
    * 线是否为水平的。
    *
    * @return true, 如果行是水平的，否则false
    * @see #isVertical()
    */
   public final boolean isHorizontal() {
      return horizontal;
   }

   /**
    * @return 斜率A，垂直的线为NaN
    * @see #isVertical()
    * @see #isHorizontal()
    */
   public final float getSlope() {
      return slope;
   }

   public final PointF getStart() {
      return start;
   }

   public final PointF getEnd() {
      return end;
   }

   /**
    * 获取的角度值之间-180和180度
    * 这条线自水平轴以度为单位旋转。
    *
    * @return 线的角度旋转在-180和180度水平
    */
   public final float getAngle() {
      final float deltaX = end.x - start.x;
      final float deltaY = end.y - start.y;
      // atan2 result in degrees: (0,0)->(0,-1) gives -90 and (0,0)->(-1,0) gives 180.
      final double rad = Math.atan2(deltaY, deltaX); // In radians
      return (float) Math.toDegrees(rad);
   }

   /**
    * 线段中点坐标
    *
    * @return 线的中点
    */
   public final PointF getMidpoint() {
      return new PointF((start.x + end.x) / 2, (start.y + end.y) / 2);
   }

   /**
    * The line's height expressed as the absolute difference between the end Y coordinate and the start Y coordinate.
    */
   public final float getHeight() {
      return Math.abs(end.y - start.y);
   }

   /**
    * The line's width expressed as the absolute difference between the end X coordinate and the start X coordinate.
    */
   public final float getWidth() {
      return Math.abs(end.x - start.x);
   }

   /**
    * Moves the line perpendicular to itself, toward the given reference point.
    * @param distance 距离
    * @param pointF 参考点
    * @return 自身
    */
   public final Line shiftPerpendicular(float distance, final PointF pointF) {
      // dx and dy are the magnitudes of a perpendicular offset of length distance. Their signs are
      // taken from where pointF lies relative to e.
      final double rad = Math.atan2(end.y - start.y, end.x - start.x);
      float dx = (float) Math.abs(distance * Math.sin(rad));
      float dy = (float) Math.abs(distance * Math.cos(rad));
      final PointF a = start;
      final PointF b = end;
      final PointF c = pointF;
      PointF e;
      // e is the foot of the perpendicular from pointF onto this line.
      if (a.x == b.x) {
         // 调整垂直的线
         e = new PointF(a.x, c.y);
      } else {
         // 基于斜率确定的垂线交叉点
         final float d = (a.y - b.y) / (a.x - b.x);
         final float g = (a.y + b.y) - (d * (b.x + a.x));
         final float k = (g / 2.0f);

         final float x = c.x + (d * c.y) - (d * k);
         e = new PointF();
         e.x = x / (1 + (d * d));
         e.y = k + (d * e.x);
      }
      // Example: (0,0)-(10,0), distance 2, pointF (5,5): e is (5,0) and the line becomes
      // (0,2)-(10,2).
      dx = (c.x < e.x) ? -dx : dx;
      dy = (c.y < e.y) ? -dy : dy;
      final PointF startPoint = new PointF();
      final PointF endPoint = new PointF();
      startPoint.x = start.x + dx;
      startPoint.y = start.y + dy;
      endPoint.x = end.x + dx;
      endPoint.y = end.y + dy;
      Line shiftedLine = new Line(startPoint, endPoint);
      // Changes this line in place with new PointF objects, so points shared with other objects
      // are not moved.
      setPoints(shiftedLine.start, shiftedLine.end);
      return this;
   }

   /**
    * Returns the distance from this line to a point.
    *
    * @param pointF The point.
    * @return the double.
    */
   public final double distanceToPoint(PointF pointF) {
      final double distance;
      final PointF a = start;
      final PointF b = end;
      final PointF c = pointF;
      if ((a.x - b.x) == 0) {
         distance = Math.abs(c.x - a.x);
      } else {
         if ((a.y - b.y) == 0) {
            distance = Math.abs(c.y - a.y);
         } else {
            // Slope
            final float m = (a.y - b.y) / (a.x - b.x);
            // 截距
            final float n = a.y - (m * a.x);
            // Example: line through (0,0) and (1,1), point (1,0): |1-0+0|/√2 ≈ 0.707.
            distance = Math.abs((m * c.x) - c.y + n) / (Math.sqrt((m * m) + 1));
         }
      }
      return distance;
   }

   /**
    * 返回两条直线的交点或空
    *
    * @param other 另一条线
    * @return 两行的交集，或null
    */
   public final PointF intersect(Line other) {
      final PointF thisStart = this.start;
      final PointF thisEnd = this.end;
      final PointF otherStart = other.start;
      final PointF otherEnd = other.end;

      final float x1 = thisStart.x;
      final float y1 = thisStart.y;
      final float x2 = thisEnd.x;
      final float y2 = thisEnd.y;
      final float x3 = otherStart.x;
      final float y3 = otherStart.y;
      final float x4 = otherEnd.x;
      final float y4 = otherEnd.y;

      PointF intersection;
      // Two vertical lines give null even when they coincide. Parallel sloped lines reach the
      // general formula, whose zero denominator yields infinite or NaN coordinates rather than
      // null.
      if (x1 - x2 == 0 && x3 - x4 == 0) {
         // Both lines are vertical, no intersection.
         Log.e("LineUtils", "x1 - x2 == 0 && x3 - x4 == 0");
         intersection = null;
      } else {
         if (x1 - x2 == 0 && x3 - x4 != 0) {
            // 这条线是垂直的，其上所有点的X坐标相同。
            /*
             * y = mx + b
             * m = (y_4 - y_3) / (x_4 - x_3)
             * b = ((x_4 * y_3) - (y_4 * x_3)) / (x_4 - x_3)
             */
            final float m = (y4 - y3) / (x4 - x3);
            final float b = ((x4 * y3) - (y4 * x3)) / (x4 - x3);
            // Note that this line has a defined X coordinate.
            final float x = x1;
            // y comes from the other line's equation at this line's x.
            final float y = (m * x) + b;
            intersection = new PointF(x, y);
         } else {
            if (x1 - x2 != 0 && x3 - x4 == 0) {
               // 另一条线是垂直的，其上所有点的X坐标相同。
               // This is just the inverse of the previous.
               /*
                * y = mx + b
                * m = (y_2 - y_1) / (x_2 - x_1)
                * b = ((x_2 * y_1) - (y_2 * x_1)) / (x_2 - x_1)
                */
               final float m = (y2 - y1) / (x2 - x1);
               final float b = ((x2 * y1) - (y2 * x1)) / (x2 - x1);
               final float x = x3;
               final float y = (m * x) + b;
               intersection = new PointF(x, y);
            } else {
               /*
                * 两条线都不垂直于X轴，
                * X和Y的值可以通过下面的计算出来:
                * Xa = ((x_1 * y_2 - y_1 * x_2) * (x_3 - x_4) - (x_3 * y_4 - y_3 * x_4) * (x_1 - x_2)) /
                * ((x_1 - x_2) * (y_3 - y_4) - (y_1 - y_2) * (x_3 - x_4))
                * Ya = ((x_1 * y_2 - y_1 * x_2) * (y_3 - y_4) - (x_3 * y_4 - y_3 * x_4) * (y_1 - y_2)) /
                * ((x_1 - x_2) * (y_3 - y_4) - (y_1 - y_2) * (x_3 - x_4))
                */
               final float x = ((x1 - x2) * ((x3 * y4) - (x4 * y3)) - (x3 - x4) * ((x1 * y2) - (x2 * y1))) /
                     ((x3 - x4) * (y1 - y2) - (x1 - x2) * (y3 - y4));
               final float y = ((y1 - y2) * ((x3 * y4) - (x4 * y3)) - ((x1 * y2) - (x2 * y1)) * (y3 - y4)) /
                     ((y1 - y2) * (x3 - x4) - (x1 - x2) * (y3 - y4));
               // Example: (0,0)-(2,2) and (0,2)-(2,0) give (1,1).
               intersection = new PointF(x, y);
            }
         }
      }
      return intersection;
   }

   @Override
   public final String toString() {
      return String.format("%s-%s", start, end);
   }
}
