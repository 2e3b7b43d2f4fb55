/*
 * Blurs a bitmap with a sliding window, so each pixel costs the same whatever the radius. The
 * pixels are read into one array; the horizontal pass writes each row's blurred red, green and
 * blue into three channel arrays. The vertical pass reads only those arrays and writes the final
 * colours back into the pixel array, which goes into the copy at the end. Pixels past an edge
 * count as copies of the edge pixel.
 */
package com.jalralin.stackblur;

import android.graphics.Bitmap;

/**
 * Stack blur in Java: each pixel becomes the average of its neighbours within the radius, the
 * nearer ones weighing more (weights radius + 1 at the centre down to 1 at the edge), a
 * horizontal pass and then a vertical one. Used where the native library is not loaded. Alpha
 * is kept.
 */
class JavaBlurProcess implements BlurProcess {

    @Override
    public final Bitmap blur(Bitmap original, float radius) {
        // Works on a mutable ARGB_8888 copy, so the caller's bitmap is not modified. The radius is
        // truncated, as the native blur does.
        Bitmap bitmap = original.copy(Bitmap.Config.ARGB_8888, true);
        int r = (int) radius;
        if (r < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Row-major: the pixel at (x, y) is at y * w + x.
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);

        int wm = w - 1;
        int hm = h - 1;
        int div = r + r + 1;
        int[] red = new int[w * h];
        int[] green = new int[w * h];
        int[] blue = new int[w * h];
        int[] vmin = new int[Math.max(w, h)];
        // dv[sum] = sum / total weight, the total weight being (r + 1)^2.
        int divsum = (div + 1) >> 1;
        divsum *= divsum;
        // The largest weighted sum is 255 * divsum, so every sum has an entry. For r = 2: weights
        // 1, 2, 3, 2, 1, divsum = 3 * 3 = 9, and the table has 2304 entries.
        int[] dv = new int[256 * divsum];
        for (int i = 0; i < dv.length; i++) {
            dv[i] = i / divsum;
        }
        // A ring of the window's 2r + 1 pixels, each split into its three channels; stackpointer
        // marks the centre.
        int[][] stack = new int[div][3];
        int r1 = r + 1;

        int yw = 0;
        int yi = 0;
        for (int y = 0; y < h; y++) {
            int rsum = 0, gsum = 0, bsum = 0;
            int rinsum = 0, ginsum = 0, binsum = 0;
            int routsum = 0, goutsum = 0, boutsum = 0;
            // Fills the window for the row's first pixel. Places left of the row repeat pixel 0.
            // The in sums hold the pixels right of the centre; the out sums hold the centre and
            // those left of it.
            for (int i = -r; i <= r; i++) {
                int p = pix[yi + Math.min(wm, Math.max(i, 0))];
                int[] sir = stack[i + r];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = p & 0x0000ff;
                int rbs = r1 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
            }
            int stackpointer = r;
            for (int x = 0; x < w; x++) {
                red[yi] = dv[rsum];
                green[yi] = dv[gsum];
                blue[yi] = dv[bsum];
                // Slides the window one pixel. Dropping the out sum lowers each left pixel's
                // weight by one. The oldest slot takes the pixel entering on the right. Adding the
                // in sum raises each right pixel's weight. The pixel that becomes the centre moves
                // from the in sums to the out sums.
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                int[] sir = stack[(stackpointer - r + div) % div];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                if (y == 0) {
                    // The entering column depends only on x, so the first row computes it and the
                    // later rows reuse it; it stops at the last column.
                    vmin[x] = Math.min(x + r1, wm);
                }
                int p = pix[yw + vmin[x]];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = p & 0x0000ff;
                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer];
                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                yi++;
            }
            yw += w;
        }

        for (int x = 0; x < w; x++) {
            int rsum = 0, gsum = 0, bsum = 0;
            int rinsum = 0, ginsum = 0, binsum = 0;
            int routsum = 0, goutsum = 0, boutsum = 0;
            // Starts r rows above the top; Math.max clamps those rows to row 0.
            int yp = -r * w;
            for (int i = -r; i <= r; i++) {
                yi = Math.max(0, yp) + x;
                int[] sir = stack[i + r];
                sir[0] = red[yi];
                sir[1] = green[yi];
                sir[2] = blue[yi];
                int rbs = r1 - Math.abs(i);
                rsum += red[yi] * rbs;
                gsum += green[yi] * rbs;
                bsum += blue[yi] * rbs;
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
                // Stops at the last row, so a bitmap shorter than the window repeats its bottom
                // row.
                if (i < hm) {
                    yp += w;
                }
            }
            yi = x;
            int stackpointer = r;
            for (int y = 0; y < h; y++) {
                // The vertical pass reads only the channel arrays, so writing into pix here
                // changes none of its inputs.
                pix[yi] = (0xff000000 & pix[yi]) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                int[] sir = stack[(stackpointer - r + div) % div];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                if (x == 0) {
                    // Holds the entering row's offset, not its index, so the lookup below needs
                    // only x added.
                    vmin[y] = Math.min(y + r1, hm) * w;
                }
                int p = x + vmin[y];
                sir[0] = red[p];
                sir[1] = green[p];
                sir[2] = blue[p];
                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer];
                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                yi += w;
            }
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
