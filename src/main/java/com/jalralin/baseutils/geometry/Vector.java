/*
 * Displacement between two points: both points are copied into the vector's own PointFs, and dx,
 * dy are fixed at construction.
 */
package com.jalralin.baseutils.geometry;

import android.graphics.PointF;

public final class Vector {
   private final PointF mStart = new PointF();
   private final PointF mEnd = new PointF();
   public final float dx;
   public final float dy;

   public Vector(PointF start, PointF end) {
      mStart.set(start);
      mEnd.set(end);
      this.dx = (end.x - start.x);
      this.dy = (end.y - start.y);
   }

   public final PointF getStart() {
      return mStart;
   }

   public final PointF getEnd() {
      return mEnd;
   }
}
