/*
 * Decides whether a touch sequence is a tap on the current watermark item. The down event records
 * whether it landed inside the item, and move events record leaving it. The up event reports a tap
 * only if the touch began inside, never left, and ended inside. This state lives in the instance
 * between events, so the events of one gesture must arrive in order.
 */
package com.jalralin.graphicproc.adjustdrag;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.graphicproc.graphicsitems.ItemUtils;
import com.jalralin.graphicproc.graphicsitems.ItemView;
import com.jalralin.graphicproc.graphicsitems.WaterMarkItem;

public final class WaterMarkTouchHelper {
    private Context context;
    private View view;
    private boolean downInside;
    private boolean movedOutside;

    public static WaterMarkTouchHelper create(Context context, View view) {
        return new WaterMarkTouchHelper(context, view);
    }

    private WaterMarkTouchHelper(Context context, View view) {
        if (context == null || view == null) {
            throw new IllegalArgumentException("context or view may not be null");
        }
        this.context = context;
        this.view = view;
    }

    public final boolean onTouch(MotionEvent event, ItemView.ItemHost itemHost) {
        if (itemHost == null || this.view == null || event == null) {
            Logger.e("WaterMarkItemHelper", "mListener == null || event == null may not be null");
            return false;
        }
        WaterMarkItem waterMarkItem = ItemUtils.getPipItem();
        // A missing item, a non-watermark item or an unavailable item means the touch is not
        // handled.
        if (!ItemUtils.isPipItem(waterMarkItem) || !waterMarkItem.isAvailable()) {
            return false;
        }
        boolean clicked;
        switch (event.getAction()) {
            // Actions 0, 2 and 1 are the MotionEvent down, move and up codes; returning true on a
            // down inside the item reports the gesture as handled.
            case 0:
                this.downInside = waterMarkItem.containsPoint(event.getX(), event.getY());
                this.movedOutside = false;
                if (this.downInside) {
                    return true;
                }
                break;
            case 2:
                if (this.downInside && !waterMarkItem.containsPoint(event.getX(), event.getY())) {
                    this.movedOutside = true;
                }
                // Moves are never reported as handled, even while tracking.
                return false;
            case 1:
                break;
            default:
                return false;
        }
        // The touch counts only if it started inside and never left the item
        if (this.downInside && !this.movedOutside && waterMarkItem.containsPoint(event.getX(), event.getY())) {
            clicked = true;
        } else {
            clicked = false;
        }
        if (clicked) {
            return true;
        }
        return false;
    }
}
