package com.jalralin.instashot.crop;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

/**
 * The crop rectangle over a CropImageView. cropRect and the image bounds are in image
 * coordinates; the image matrix maps them onto the view, where the rectangle is drawn and
 * touched. With a ratio kept, edge drags resize it at that ratio.
 */
public final class CropHighlight {
    static final int GROW_NONE = 1;
    static final int GROW_LEFT_EDGE = 1 << 1;
    static final int GROW_RIGHT_EDGE = 1 << 2;
    static final int GROW_TOP_EDGE = 1 << 3;
    static final int GROW_BOTTOM_EDGE = 1 << 4;
    static final int MOVE = 1 << 5;

    /**
     * Distance in pixels from an edge within which a touch grabs it.
     */
    private static final float HYSTERESIS = 20.0f;
    /**
     * Smallest side of the crop, in image coordinates.
     */
    private static final float MIN_SIZE = 25.0f;

    public boolean selected;
    public RectF cropRect;

    private final View view;
    private final Matrix matrix = new Matrix();
    private RectF imageRect;
    private Rect drawRect = new Rect();
    private boolean freeAspect;
    private boolean keepAspect;
    private float aspectRatio;
    private CropMode mode = CropMode.DEFAULT;
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint();

    public CropHighlight(View view) {
        this.view = view;
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3.0f);
        outlinePaint.setColor(Color.WHITE);
        dimPaint.setColor(0x80000000);
    }

    public void setFreeAspect(boolean free) {
        freeAspect = free;
    }

    /**
     * m maps image coordinates onto the view; imageBounds are the image's own bounds, which the
     * crop stays inside. The ratio of crop is kept when a ratio is asked for and the aspect is not
     * free.
     */
    public void initialize(Matrix m, Rect imageBounds, RectF crop, boolean keepRatio, boolean hasRatio) {
        matrix.set(m);
        imageRect = new RectF(imageBounds);
        cropRect = crop;
        keepAspect = (keepRatio || hasRatio) && !freeAspect;
        aspectRatio = crop.width() / crop.height();
        drawRect = computeLayout();
    }

    public void setCropMode(CropMode cropMode) {
        if (cropMode != mode) {
            mode = cropMode;
            view.invalidate();
        }
    }

    void setMatrix(Matrix m) {
        matrix.set(m);
    }

    /**
     * Maps the crop onto the view again and redraws it.
     */
    public void refresh() {
        drawRect = computeLayout();
        view.invalidate();
    }

    void draw(Canvas canvas) {
        canvas.save();
        // Everything outside the crop is dimmed.
        canvas.clipRect(drawRect, Region.Op.DIFFERENCE);
        canvas.drawPaint(dimPaint);
        canvas.restore();
        outlinePaint.setColor(selected ? Color.WHITE : Color.GRAY);
        canvas.drawRect(drawRect, outlinePaint);
    }

    /**
     * Which edges (or MOVE inside) a touch at x, y on the view grabs; GROW_NONE outside.
     */
    int getHit(float x, float y) {
        Rect r = computeLayout();
        boolean verticalCheck = y >= r.top - HYSTERESIS && y < r.bottom + HYSTERESIS;
        boolean horizCheck = x >= r.left - HYSTERESIS && x < r.right + HYSTERESIS;
        int retval = GROW_NONE;
        if (Math.abs(r.left - x) < HYSTERESIS && verticalCheck) {
            retval |= GROW_LEFT_EDGE;
        }
        if (Math.abs(r.right - x) < HYSTERESIS && verticalCheck) {
            retval |= GROW_RIGHT_EDGE;
        }
        if (Math.abs(r.top - y) < HYSTERESIS && horizCheck) {
            retval |= GROW_TOP_EDGE;
        }
        if (Math.abs(r.bottom - y) < HYSTERESIS && horizCheck) {
            retval |= GROW_BOTTOM_EDGE;
        }
        if (retval == GROW_NONE && r.contains((int) x, (int) y)) {
            retval = MOVE;
        }
        return retval;
    }

    /**
     * A finger moved dx, dy view pixels while holding edge.
     */
    void handleMotion(int edge, float dx, float dy) {
        Rect r = computeLayout();
        if (edge == GROW_NONE || r.width() == 0 || r.height() == 0) {
            return;
        }
        // View pixels to image coordinates.
        float toImageX = cropRect.width() / r.width();
        float toImageY = cropRect.height() / r.height();
        if (edge == MOVE) {
            moveBy(dx * toImageX, dy * toImageY);
        } else {
            if ((edge & (GROW_LEFT_EDGE | GROW_RIGHT_EDGE)) == 0) {
                dx = 0;
            }
            if ((edge & (GROW_TOP_EDGE | GROW_BOTTOM_EDGE)) == 0) {
                dy = 0;
            }
            float xDelta = dx * toImageX * ((edge & GROW_LEFT_EDGE) != 0 ? -1 : 1);
            float yDelta = dy * toImageY * ((edge & GROW_TOP_EDGE) != 0 ? -1 : 1);
            growBy(xDelta, yDelta);
        }
    }

    private void moveBy(float dx, float dy) {
        cropRect.offset(dx, dy);
        // Pushed back inside the image.
        cropRect.offset(Math.max(0, imageRect.left - cropRect.left), Math.max(0, imageRect.top - cropRect.top));
        cropRect.offset(Math.min(0, imageRect.right - cropRect.right), Math.min(0, imageRect.bottom - cropRect.bottom));
        refresh();
    }

    /**
     * Grows (or shrinks) the crop by dx on each side horizontally and dy vertically, within the
     * image and no smaller than MIN_SIZE.
     */
    private void growBy(float dx, float dy) {
        if (keepAspect) {
            if (dx != 0) {
                dy = dx / aspectRatio;
            } else if (dy != 0) {
                dx = dy * aspectRatio;
            }
        }
        RectF r = new RectF(cropRect);
        // Growing stops at the image bounds.
        if (dx > 0 && r.width() + 2 * dx > imageRect.width()) {
            dx = (imageRect.width() - r.width()) / 2;
            if (keepAspect) {
                dy = dx / aspectRatio;
            }
        }
        if (dy > 0 && r.height() + 2 * dy > imageRect.height()) {
            dy = (imageRect.height() - r.height()) / 2;
            if (keepAspect) {
                dx = dy * aspectRatio;
            }
        }
        r.inset(-dx, -dy);
        if (r.width() < MIN_SIZE || r.height() < MIN_SIZE) {
            return;
        }
        if (r.left < imageRect.left) {
            r.offset(imageRect.left - r.left, 0);
        } else if (r.right > imageRect.right) {
            r.offset(-(r.right - imageRect.right), 0);
        }
        if (r.top < imageRect.top) {
            r.offset(0, imageRect.top - r.top);
        } else if (r.bottom > imageRect.bottom) {
            r.offset(0, -(r.bottom - imageRect.bottom));
        }
        cropRect.set(r);
        refresh();
    }

    private Rect computeLayout() {
        RectF r = new RectF(cropRect);
        matrix.mapRect(r);
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }
}
