/*
 * Turns single-finger touches into brush strokes on the current effect item and passes
 * multi-finger touches to a gesture detector whose scale, scroll and fling callbacks do nothing.
 * Touches are consumed only while the holder's selected item is an effect item and ItemUtils
 * returns a brush item. Each single-finger event redraws the DoodleView.
 */
package com.jalralin.graphicproc.adjustdrag;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.jalralin.graphicproc.gestures.GestureCallback;
import com.jalralin.graphicproc.gestures.GestureDetector2;
import com.jalralin.graphicproc.gestures.GestureDetectorFactory;
import com.jalralin.graphicproc.gestures.GestureDetectorHelper;
import com.jalralin.graphicproc.graphicsitems.BrushPath;
import com.jalralin.graphicproc.graphicsitems.BrushStrokeItem;
import com.jalralin.graphicproc.graphicsitems.DoodleView;
import com.jalralin.graphicproc.graphicsitems.ItemHolder;
import com.jalralin.graphicproc.graphicsitems.ItemUtils;

public final class DoodleTouchListener implements GestureCallback {
    private GestureDetector2 gestureDetector;
    private DoodleView doodleView;
    public boolean enabled = true;
    private float lastX = 0.0F;
    private float lastY = 0.0F;
    private float strokeWidth = 12.0F;
    private int color = -65536;

    public DoodleTouchListener(DoodleView doodleView) {
        this.doodleView = doodleView;
        gestureDetector = GestureDetectorFactory.create(doodleView.getContext(), this, new GestureAdapter());
    }

    /**
     * Returns true whenever the brush item exists, even for multi-pointer events the detector
     * ignores, so the caller stops further handling.
     */
    public final boolean handleTouch(MotionEvent motionEvent) {
        if (ItemUtils.isEffectItem(ItemHolder.getInstance().getSelectedItem())) {
            BrushStrokeItem brushItem = ItemUtils.getEffectItem();
            if (brushItem != null) {
                if (motionEvent.getPointerCount() == 1) {
                    float x = motionEvent.getX();
                    float y = motionEvent.getY();
                    // These are raw action codes: 0 is ACTION_DOWN, 1 is ACTION_UP and 2 is
                    // ACTION_MOVE. With one pointer, getAction carries no pointer-index bits, so
                    // the codes compare directly.
                    switch (motionEvent.getAction()) {
                        case 0:
                            // A down starts a new stroke and records its first point, so later
                            // moves extend that stroke.
                            brushItem.beginStroke(x, y);
                            brushItem.addPoint(new PointF(x, y));
                            break;
                        case 1:
                            BrushPath stroke = brushItem.getLastStroke();
                            // On up, the final point goes onto the last stroke only if that stroke
                            // already has points, so an up with no started stroke adds nothing.
                            if (stroke != null && stroke.getPointCount() > 0)
                                stroke.addPoint(new PointF(x, y));
                            break;
                        case 2:
                            brushItem.addPoint(new PointF(x, y));
                            break;
                    }
                    doodleView.invalidate();
                } else {
                    gestureDetector.onTouchEvent(motionEvent);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onScale(float scale, float focusX, float focusY) {
    }

    @Override
    public final void onScroll(MotionEvent motionEvent, float dx, float dy) {
    }

    @Override
    public final void onFling(float velocityX, float velocityY) {
    }

    private final class GestureAdapter extends GestureDetectorHelper.GestureListenerAdapter {
        private GestureAdapter() {
        }
    }
}
