/*
 * Shows the brush-stroke effect item that ItemUtils holds and passes touches to a
 * DoodleTouchListener built around this view. Each draw clears to transparent and then lets the
 * item paint itself. Each size change pushes the new width and height into the item and requests a
 * redraw. Touches the listener does not handle fall through to the standard View handling.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.graphicproc.adjustdrag.DoodleTouchListener;

/**
 * doodle view and handle touch operation for doodle
 */

public class DoodleView extends View {

    public DoodleView(Context context, AttributeSet attrs){

        super(context, attrs);
        setup();
    }

    public DoodleView(Context context, AttributeSet attrs, int defStyleAttr){

        super(context, attrs, defStyleAttr);
        setup();
    }

    /**
     * Both constructors call this, so the touch listener exists before any touch event can arrive.
     */
    private void setup(){

        setLayerType(LAYER_TYPE_SOFTWARE, null);
        touchHandler = new DoodleTouchListener(this);

    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        if(canvas == null)
            return;

        //draw background transparent
        canvas.drawColor(Color.TRANSPARENT);

        // The effect item may be null, for example before one is set, in which case only the
        // transparent clear is drawn.
        BrushStrokeItem overlayItem = ItemUtils.getEffectItem();
        if(overlayItem != null){
            overlayItem.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        Logger.e("DoodleView", "surfaceChanged width = " + w + ", height = " + h);

        BrushStrokeItem overlayItem = ItemUtils.getEffectItem();
        if(overlayItem != null){
            overlayItem.setLayoutWidth(w);
            overlayItem.setLayoutHeight(h);
        }
        // Redraw so the item paints at its new layout size.
        invalidate();

    }

    private DoodleTouchListener touchHandler;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A true result from the listener consumes the event; otherwise View's default touch
        // handling decides.
        return touchHandler.handleTouch(event) ? true : super.onTouchEvent(event);

    }
}
