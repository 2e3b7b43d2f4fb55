/*
 * Draws up to two bitmaps, each scaled into its own rectangle, and hit-tests touches against
 * dstRect; nothing is drawn or hit while visible2 is false.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

public final class WaterMarkItem extends GraphicsItem {
    private Paint paint;
    private Bitmap primaryBitmap;
    private Bitmap secondaryBitmap;
    private boolean primaryVisible;
    private boolean visible2;
    private RectF primaryRect;
    private RectF secondaryRect;
    private RectF dstRect;

    public final void setPrimaryVisible(boolean visible) {
        this.primaryVisible = visible;
    }

    public final boolean isAvailable() {
        // True only when the item is both visible and selectable.
        return this.visible2 && this.selectable;
    }

    @Override
    public final void draw(Canvas c) {
        if (this.visible2) {
            // The primary bitmap also needs primaryVisible; the secondary one draws whenever it is
            // valid.
            if (com.jalralin.baseutils.utils.BitmapUtils.isValid(this.primaryBitmap) && this.primaryVisible) {
                // A null source rectangle scales the whole bitmap into the target rectangle.
                c.drawBitmap(this.primaryBitmap, null, this.primaryRect, this.paint);
            }
            if (com.jalralin.baseutils.utils.BitmapUtils.isValid(this.secondaryBitmap)) {
                c.drawBitmap(this.secondaryBitmap, null, this.secondaryRect, this.paint);
            }
        }
    }

    @Override
    public final RectF getBounds() {
        // Bounds are dstRect, which may differ from the two drawing rectangles.
        return this.dstRect;
    }

    @Override
    public final boolean containsPoint(float touchX, float touchY) {
        if (!this.visible2) {
            return false;
        }
        Log.e("WaterMarkItem", "dstRectF=" + this.dstRect.toString());
        return this.dstRect.contains(touchX, touchY);
    }
}
