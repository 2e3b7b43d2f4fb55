/*
 * Value holder for a grid view's zoom and pan state: bounds, a key, a rotation and nullable scale
 * fractions. Equality and hash use only key and bounds, so two states that differ just in zoom or
 * pan compare equal.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.graphics.RectF;

public final class GridItemState {
    private RectF bounds;
    /**
     * Null until set; GridScaleListener treats null as no stored pivot and zooms about the center.
     */
    private Float scaleX;
    private Float scaleY;
    private float rotation;
    private String key;

    public final Float getScaleX() {
        return scaleX;
    }

    public final void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public final Float getScaleY() {
        return scaleY;
    }

    public final void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public final float getRotation() {
        return this.rotation;
    }

    public final void setRotation(float rotation) {
        this.rotation = rotation;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && this.getClass() == other.getClass()) {
            GridItemState that = (GridItemState) other;
            return this.key.equals(that.key) && this.bounds.equals(that.bounds);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int result = key != null ? key.hashCode() : 0;
        return 31 * result + (bounds != null ? bounds.hashCode() : 0);
    }
}
