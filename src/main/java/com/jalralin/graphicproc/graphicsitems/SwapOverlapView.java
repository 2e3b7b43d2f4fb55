/*
 * Paints only the item returned by ItemUtils.getVideoItem, and only when ItemUtils.isVideoItem
 * accepts it; otherwise the view stays blank.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class SwapOverlapView extends View {
    public SwapOverlapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwapOverlapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TranslucentImageItem item = ItemUtils.getVideoItem();

        if (ItemUtils.isVideoItem(item)) {
            item.draw(canvas);
        }
    }
}
