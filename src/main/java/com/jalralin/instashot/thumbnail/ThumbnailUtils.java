/*
 * Produces thumbnail bitmaps. grabFrame decodes one video frame at a given position through the
 * ijk grabber. centerCrop scales a bitmap so it covers a target box, then cuts out the centered
 * region. The two methods are independent. grabFrame returns null when the source cannot be opened
 * or decoding throws.
 */
package com.jalralin.instashot.thumbnail;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.jalralin.baseutils.utils.BitmapUtils;
import com.jalralin.baseutils.utils.Logger;

import tv.danmaku.ijk.media.player.ijkgrab.IjkThumbnailGrab;

public final class ThumbnailUtils {

    public static Bitmap grabFrame(String filePath, long position, int type) {
        // A type of 1 requests a 512 size, and any other value requests 96.
        int bitmapSize = (type == 1) ? 512 : 96;
        IjkThumbnailGrab grab = new IjkThumbnailGrab();
        Bitmap bitmap = null;
        try {
            // A negative result means the source was not opened, so the bitmap stays null.
            if (grab.setDataSource(filePath) >= 0) {
                bitmap = grab.getFrameAtTime2(position, bitmapSize, 1);
            }
        } catch (Exception e) {
            Logger.e("ThumbnailUtils", "");
        } finally {
            // The grabber is released whether or not grabbing succeeded. Errors from release are
            // swallowed so the bitmap is still returned.
            try {
                grab.release();
            } catch (Exception e) {
            }
        }
        return bitmap;
    }

    public static Bitmap centerCrop(Bitmap source, int width, int height) {
        if (source == null) {
            return null;
        } else {
            float scale = source.getWidth() < source.getHeight() ? (float)width / (float)source.getWidth() : (float)height / (float)source.getHeight();
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            source.getWidth();
            source.getHeight();
            float fWidth = (float)source.getWidth();
            float fHeight = (float)source.getHeight();
            // A source wider than the target ratio is scaled by height, so its width overflows.
            // Otherwise it is scaled by width. For example, 200x100 into 50x50: 2 > 1, so the
            // scale is 0.5, giving 100x50 and a crop starting at x = 25.
            if (fWidth / fHeight > (float)width / (float)height) {
                scale = (float)height / fHeight;
                // A scale in [0.9, 1.0] skips scaling. The crop then takes width x height straight
                // from the slightly larger source.
                if (scale >= 0.9F && scale <= 1.0F) {
                    matrix = null;
                } else {
                    matrix.setScale(scale, scale);
                }
            } else {
                scale = (float)width / fWidth;
                if (scale >= 0.9F && scale <= 1.0F) {
                    matrix = null;
                } else {
                    matrix.setScale(scale, scale);
                }
            }

            Bitmap scaledBitmap;
            if (matrix != null) {
                scaledBitmap = BitmapUtils.transform(source, matrix);
            } else {
                scaledBitmap = source;
            }

            // Half the overflow on each axis centers the crop. Clamping at 0 keeps the start
            // inside the bitmap.
            int x = Math.max(0, scaledBitmap.getWidth() - width);
            int y = Math.max(0, scaledBitmap.getHeight() - height);
            Bitmap result = Bitmap.createBitmap(scaledBitmap, x / 2, y / 2, width, height);
            // The intermediate bitmap is recycled only when it is neither the caller's source nor
            // the bitmap being returned, since createBitmap may return its input unchanged.
            if (result != scaledBitmap && scaledBitmap != source) {
                scaledBitmap.recycle();
            }

            return result;
        }
    }
}
