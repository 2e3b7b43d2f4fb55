/*
 * Immutable pair of int width and height that are equal when both values match, printed for
 * example as 640x480.
 */
package com.jalralin.baseutils.geometry;

/**
 * 整数宽高尺寸
 */
public final class Size {
   private final int width;
   private final int height;

   public Size(int width, int height) {
      this.width = width;
      this.height = height;
   }

   public final int getWidth() {
      return width;
   }

   public final int getHeight() {
      return height;
   }

   @Override
   public final boolean equals(Object object) {
      if (object == null) {
         return false;
      }
      if (this == object) {
         return true;
      }
      if (!(object instanceof Size)) {
         return false;
      }
      final Size other = (Size) object;
      return (this.width == other.width && this.height == other.height);
   }

   @Override
   public final String toString() {
      return width + "x" + height;
   }

   /**
    * Swaps width's 16-bit halves and XORs in height. For example, width 3 and height 5 give 3 <<
    * 16 = 196608, then ^ 5 gives 196613.
    */
   @Override
   public final int hashCode() {
      // assuming most sizes are <2^16, doesn't matter anyway
      return height ^ ((width << (Integer.SIZE / 2)) | (width >>> (Integer.SIZE / 2)));
   }
}
