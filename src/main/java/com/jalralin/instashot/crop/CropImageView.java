/*
 * Lets a finger edit the crop highlights drawn over the image. A down picks the first highlight in
 * the list that the touch hits and whether it moves or grows. Each move passes that highlight the
 * change since the previous event, and up or cancel lets it go. The highlights keep their own copy
 * of the image matrix, so each layout hands them the current one.
 */
package com.jalralin.instashot.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the frame to crop and the crop highlights over it; a finger moves the highlight it lands
 * in or drags the edge it lands on.
 */
public class CropImageView extends ImageViewTouchBase {
    /**
     * Drawn in list order, so a later highlight paints over an earlier one, while a touch goes to
     * the earliest one hit.
     */
    public final List<CropHighlight> highlights = new ArrayList<>();
    private CropController cropController;
    private CropHighlight motionHighlight;
    private int motionEdge = CropHighlight.GROW_NONE;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCropController(CropController controller) {
        cropController = controller;
    }

    /**
     * The highlights follow the image when the view is laid out again.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (CropHighlight highlight : highlights) {
            // CropHighlight copies the matrix it is given, so without this step a new layout would
            // leave the crop drawn at the old place.
            highlight.setMatrix(getImageMatrix());
            highlight.refresh();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (CropHighlight highlight : highlights) {
            highlight.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                for (CropHighlight highlight : highlights) {
                    int edge = highlight.getHit(event.getX(), event.getY());
                    if (edge != CropHighlight.GROW_NONE) {
                        motionEdge = edge;
                        motionHighlight = highlight;
                        lastX = event.getX();
                        lastY = event.getY();
                        highlight.setCropMode(edge == CropHighlight.MOVE ? CropMode.MOVE : CropMode.GROW);
                        // Leaves only the loop; the break below ends the case.
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (motionHighlight != null) {
                    // Deltas run from the last event, not from the down: a finger going from x=100
                    // to x=112 gives dx=12, and lastX becomes 112 for the next move.
                    motionHighlight.handleMotion(motionEdge, event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (motionHighlight != null) {
                    // Changing the mode back invalidates the view, so the highlight redraws in its
                    // resting look.
                    motionHighlight.setCropMode(CropMode.DEFAULT);
                }
                motionHighlight = null;
                motionEdge = CropHighlight.GROW_NONE;
                break;
        }
        // Always true, so the view keeps getting the rest of the gesture even when the down hit
        // nothing.
        return true;
    }
}
