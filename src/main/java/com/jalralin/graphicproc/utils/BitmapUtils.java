/*
 * Renders a source bitmap into a new ARGB_8888 bitmap that is cropped to a given aspect ratio,
 * drawn through a caller matrix and centered, then shrunk and blurred for nonzero orientation
 * codes. The orientation code picks a target short side and a blur radius, while the degree only
 * swaps which source side counts as the width. Allocation falls back to half size, and if the
 * result is the source object itself, a copy is returned instead.
 */
package com.jalralin.graphicproc.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.jalralin.baseutils.utils.Logger;

public final class BitmapUtils {
    public static Bitmap transformBitmap(Bitmap source, int orientation, int degree, Matrix matrix, float ratio) {
        Bitmap bitmap = null;
        // An orientation of -1 or an invalid source returns null.
        if (orientation != -1 && com.jalralin.baseutils.utils.BitmapUtils.isValid(source)) {
            float maxSize;
            int blurRadius;
            Logger.e("BitmapUtils", "ratio=" + ratio);
            switch (orientation) {
                case 1:
                    maxSize = 256.0f;
                    blurRadius = 4;
                    break;
                case 2:
                    maxSize = 64.0f;
                    blurRadius = 4;
                    break;
                case 3:
                    maxSize = 32.0f;
                    blurRadius = 12;
                    break;
                case 4:
                    maxSize = 32.0f;
                    blurRadius = 25;
                    break;
                default:
                    maxSize = 64.0f;
                    blurRadius = 25;
                    break;
            }
            float sourceWidth = (float) source.getWidth();
            float sourceHeight = (float) source.getHeight();
            // For 90 or 270 degrees, the sides are swapped so that the crop matches the rotated
            // image.
            if (degree % 180 != 0) {
                sourceWidth = (float) source.getHeight();
                sourceHeight = (float) source.getWidth();
            }
            // Crops to the largest area with the requested ratio: a 4000x3000 source with ratio 1
            // becomes 3000x3000, and orientation 1 then scales it by 256/3000 to 256x256.
            if (sourceWidth / sourceHeight > ratio) {
                sourceWidth = sourceHeight * ratio;
            } else {
                sourceHeight = sourceWidth / ratio;
            }
            float scale = 1.0f;
            // Code 0 keeps the full size and skips the blur below; an unlisted code other than 0
            // uses the default values of 64 and 25.
            if (orientation != 0) {
                scale = maxSize / Math.min(sourceWidth, sourceHeight);
            }
            int dWidth = Math.round(sourceWidth * scale);
            int dHeight = Math.round(sourceHeight * scale);
            float ws;
            Bitmap temp = com.jalralin.baseutils.utils.BitmapUtils.createBitmap(dWidth, dHeight, Bitmap.Config.ARGB_8888);
            if (temp != null) {
                // ws maps the cropped source size to the bitmap actually allocated, so the
                // half-size retry still shows the same area.
                ws = ((float) Math.min(dWidth, dHeight)) / Math.min(sourceWidth, sourceHeight);
            } else {
                // Allocation failed, retry at half size
                temp = com.jalralin.baseutils.utils.BitmapUtils.createBitmap(dWidth / 2, dHeight / 2, Bitmap.Config.ARGB_8888);
                ws = ((float) Math.min(dWidth / 2, dHeight / 2)) / Math.min(sourceWidth, sourceHeight);
            }
            if (temp == null) {
                bitmap = null;
            } else {
                Canvas canvas = new Canvas(temp);
                Matrix m = new Matrix(matrix);
                // Moving the source center to the origin first lets the caller matrix act about
                // the center; the result is then scaled and moved to the canvas center, and
                // whatever falls outside is cropped.
                m.preTranslate((-((float) source.getWidth())) / 2.0f, (-((float) source.getHeight())) / 2.0f);
                m.postScale(ws, ws);
                m.postTranslate(((float) canvas.getWidth()) / 2.0f, ((float) canvas.getHeight()) / 2.0f);
                canvas.drawBitmap(source, m, null);
                if (orientation != 0) {
                    temp = com.jalralin.baseutils.utils.BitmapUtils.blur(temp, blurRadius);
                }
                bitmap = temp;
                if (source == bitmap) {
                    try {
                        Logger.e("BitmapUtils", "copy bitmap use ARGB_8888");
                        bitmap = source.copy(Bitmap.Config.ARGB_8888, false);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        Logger.e("BitmapUtils", "copy bitmap occur OOM: use ARGB_565");
                        try {
                            bitmap = source.copy(Bitmap.Config.RGB_565, false);
                        } catch (OutOfMemoryError ex) {
                            ex.printStackTrace();
                            Logger.e("BitmapUtils", "copy bitmap use ARGB_565 also occur OOM");
                            bitmap = Bitmap.createScaledBitmap(source, source.getWidth() / 2, source.getHeight() / 2, true);
                        }
                    }
                }
            }
        }
        return bitmap;
    }
}
