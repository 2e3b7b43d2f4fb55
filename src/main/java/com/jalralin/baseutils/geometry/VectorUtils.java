/*
 * cross gives the 2D cross product; perpendicular swaps start and end, negating dx and dy.
 */
package com.jalralin.baseutils.geometry;

public final class VectorUtils {
   public static float cross(Vector v1, Vector v2) {
      return v1.dx * v2.dy - v2.dx * v1.dy;
   }

   public static Vector perpendicular(Vector v) {
      return new Vector(v.getEnd(), v.getStart());
   }
}
