/*
 * Builds a polygon as a Path while keeping its corner points and the Line between each pair of
 * consecutive corners. Points are added one by one; close() then adds the closing side and records
 * the centre, and it must come before insetSides, contains or isRectangle can see the full
 * outline. insetSides moves every side inward in place, intersects neighbouring sides to find new
 * corners, and rebuilds path, points and sides from them. An axis-aligned four-sided result is
 * then swapped for a rounded rectangle. contains counts how many sides a segment from a fixed
 * origin to the point crosses.
 */
package com.jalralin.baseutils.geometry;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.jalralin.baseutils.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public final class Polygon extends Path {

   private PointF center = new PointF();
   private List<Line> sides = new ArrayList<>();
   private List<PointF> points = new ArrayList<>();
   private boolean closed = false;

   /**
    * A non-positive size makes insetSides shift every side by half the distance, and contains
    * uses that value as the ray origin.
    */
   private float maxWidth = -1;
   private float maxHeight = -1;

   public Polygon(float maxWidth, float maxHeight) {
      this.maxWidth = maxWidth;
      this.maxHeight = maxHeight;
   }

   /**
    * Once closed, the next point starts a new point list and reopens the polygon. The first point
    * of a list begins a subpath with moveTo, and each later one draws a segment and adds the side
    * from the previous point; for example, a third point adds the side from point two to point
    * three.
    */
   public final void addPoint(PointF pointF) {
      if (closed) {
         points = new ArrayList<>();
         closed = false;
      }
      if (points.size() == 0) {
         moveTo(pointF.x, pointF.y);
      } else {
         lineTo(pointF.x, pointF.y);
      }
      points.add(pointF);
      if (points.size() > 1) {
         Line side = new Line(points.get(points.size() - 2), pointF);
         sides.add(side);
      }
   }

   @Override
   public final void offset(float dx, float dy) {
      super.offset(dx, dy);
   }

   @Override
   public final void reset() {
      super.reset();
      Logger.error("Polygon", "reset");
   }

   @Override
   public final void close() {
      // The path is closed before the count check, so with fewer than three points the path is
      // still closed and then the exception is thrown.
      super.close();
      if (points.size() < 3) {
         throw new RuntimeException("Polygon must have at least 3 points");
      }
      if (!closed) {
         closed = true;
         Line lastSide = new Line(points.get(points.size() - 1), points.get(0));
         sides.add(lastSide);
      }
      final RectF boundsF = new RectF();
      computeBounds(boundsF, true);
      center.set(boundsF.centerX(), boundsF.centerY());
   }

   private PointF findOtherPoint(Line line) {
      PointF volatilePoint = null;
      PointF startingPoint = line.getStart();
      PointF endingPoint = line.getEnd();
      for (PointF pointF : points) {
         if (!startingPoint.equals(pointF) && !endingPoint.equals(pointF)) {
            volatilePoint = pointF;
            break;
         }
      }
      return volatilePoint;
   }

   /**
    * Insets the current polygon by shifting each side perpendicular to itself,
    * toward another point of the polygon. Sides lying on the bounds of
    * maxWidth x maxHeight are shifted by the full distance, other sides by half of it.
    * @param distance 距离
    * @param cornerRadius 结果为矩形时的圆角半径
    */
   public final void insetSides(float distance, float cornerRadius) {
      Logger.error("Polygon", "d=" + distance);
      for (Line side : sides) {
         // Each side's ends still equal stored points here, because shifting a side gives that
         // Line new PointF objects and leaves the shared originals as they were.
         PointF reference = findOtherPoint(side);
         float divide = 2.0F;
         if (maxWidth <= 0 || maxHeight <= 0) {
            Logger.error("Polygon", "mMaxWidth <= 0 || mMaxHeight <= 0");
            divide = 2.0F;
         } else {
            int realMaxWidth = Math.round(maxWidth);
            int realMaxHeight = Math.round(maxHeight);

            Line top = new Line(new PointF(0F, 0F), new PointF(realMaxWidth, 0F));
            Line right = new Line(new PointF(realMaxWidth, 0F), new PointF(realMaxWidth, realMaxHeight));
            Line bottom = new Line(new PointF(realMaxWidth, realMaxHeight), new PointF(0F, realMaxHeight));
            Line left = new Line(new PointF(0F, realMaxHeight), new PointF(0F, 0F));

            PointF midPoint = side.getMidpoint();
            long topM = Math.round(top.distanceToPoint(midPoint));
            long rightM = Math.round(right.distanceToPoint(midPoint));
            long bottomM = Math.round(bottom.distanceToPoint(midPoint));
            long leftM = Math.round(left.distanceToPoint(midPoint));

            // A side counts as lying on the border when its midpoint's rounded distance to any
            // border line is 0. For example, with maxWidth 100 a midpoint (50, 0.4) gives topM 0
            // and the full distance, while (50, 30) keeps divide at 2.
            if (topM == 0 || rightM == 0 || bottomM == 0 || leftM == 0) {
               divide = 1.0F;
            }
         }
         side.shiftPerpendicular(distance / divide, reference);
      }
      // Now reconnect the dots
      List<PointF> intersections = new ArrayList<>();
      // Corner i is where side i meets side i + 1, and the last side wraps to side 0, so four
      // sides give the pairs (0,1), (1,2), (2,3) and (3,0); intersect returns null when both sides
      // are vertical.
      for (int i = 0; i < sides.size(); i++) {
         Line sideA = sides.get(i);
         Line sideB = (i >= sides.size() - 1) ? sides.get(0) : sides.get(i + 1);
         intersections.add(sideA.intersect(sideB));
      }
      // Reset the path and repopulate
      reset();
      // Emptying both lists and clearing the flag lets addPoint append the new corners and rebuild
      // each side from them.
      sides.clear();
      points.clear();
      closed = false;
      // Add all the intersections as new points
      for (PointF intersection : intersections) {
         addPoint(intersection);
      }
      close();
      makeRoundRect(cornerRadius);
   }

   /**
    * Runs only for four axis-aligned sides and four points. The min and max coordinates give the
    * rectangle; for example, corners (10,10), (90,10), (90,50), (10,50) give RectF(10,10,90,50).
    * Points and sides keep the sharp corners.
    */
   private void makeRoundRect(float radius) {
      if (isRectangle() && points.size() == 4) {
         float left = points.get(0).x;
         float right = points.get(0).x;
         float top = points.get(0).y;
         float bottom = points.get(0).y;
         for (PointF pointF : points) {
            left = pointF.x < left ? pointF.x : left;
            right = pointF.x > right ? pointF.x : right;
            top = pointF.y < top ? pointF.y : top;
            bottom = pointF.y > bottom ? pointF.y : bottom;
         }
         reset();
         addRoundRect(new RectF(left, top, right, bottom), radius, radius, Direction.CW);
         close();
      }
   }

   /**
    * Returns a boolean indicating whether the provided point intersects the
    * polygon or not.
    *
    * @param point The point in question.
    * @return A boolean indicating whether the point lies within the {@link Polygon}.
    */
   public final boolean contains(PointF point) {
      // With positive sizes the origin is (-maxWidth/2, -maxHeight/2), for example (-100, -50) for
      // 200 by 100, which lies outside the 0..max area.
      float zz = 0F;
      float yy = 0F;
      if (maxWidth > 0) {
         zz = -maxWidth / 2;
      } else {
         zz = maxWidth;
      }
      if (maxHeight > 0) {
         yy = -maxHeight / 2;
      } else {
         yy = maxHeight;
      }
      PointF origin = new PointF(zz, yy);
      Line ray = new Line(origin, point);
      int intersections = 0;
      for (Line side : sides) {
         PointF p = ray.getStart();
         PointF p2 = ray.getEnd();
         PointF q = side.getStart();
         PointF q2 = side.getEnd();
         Vector r = new Vector(p, q);
         Vector s = new Vector(p, q2);
         Vector t = new Vector(p2, q);
         Vector u = new Vector(p2, q2);
         // perpendicular returns the reversed vector, so each xOrth has negated dx and dy, and
         // cross(rOrth, tOrth) equals cross(r, t).
         Vector rOrth = VectorUtils.perpendicular(r);
         Vector sOrth = VectorUtils.perpendicular(s);
         Vector tOrth = VectorUtils.perpendicular(t);
         Vector uOrth = VectorUtils.perpendicular(u);
         float epsilon = 0.000000001F;
         float sSide = VectorUtils.cross(r, s);
         float uSide = VectorUtils.cross(t, u);
         // The product is at most epsilon when p and p2 lie on opposite sides of the side's line
         // or touch it.
         boolean linesIntersect = sSide * uSide <= epsilon;
         float rSide = VectorUtils.cross(rOrth, tOrth);
         float vSide = VectorUtils.cross(sOrth, uOrth);
         // The same test, with q and q2 against the ray's line; both together mean the segments
         // cross, and an odd total means inside.
         boolean segmentsIntersect = rSide * vSide <= epsilon;
         if (linesIntersect && segmentsIntersect) {
            intersections++;
         }
      }
      Logger.error("Polygon", "intersection=" + intersections + "");
      return intersections % 2 == 1;
   }

   public final List<Line> getSides() {
      return sides;
   }

   public final RectF getBounds() {
      RectF boundsF = new RectF();
      computeBounds(boundsF, true);
      return boundsF;
   }

   /**
    * True only for exactly four sides, each horizontal or vertical; the first sloped side is
    * logged and gives false.
    */
   public final boolean isRectangle() {
      if (sides == null || sides.size() <= 0) {
         Logger.error("Polygon", "mSides == null || mSides.size() <=0");
         return false;
      }
      if (sides.size() <= 3 || sides.size() >= 5) {
         return false;
      }
      for (Line line : sides) {
         if (line.isVertical() || line.isHorizontal()) {
            continue;
         }
         Logger.error("Polygon", "-------------------------");
         Logger.error("Polygon", "斜率A=" + line.getSlope());
         Logger.error("Polygon", "截距B=" + line.getSlope());
         Logger.error("Polygon", "isHorizontal=" + line.isHorizontal());
         Logger.error("Polygon", "isVertical=" + line.isVertical());
         Logger.error("Polygon", "startPoint=" + line.getStart() + ", endPoint=" + line.getEnd());
         return false;
      }
      return true;
   }
}
