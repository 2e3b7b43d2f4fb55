/*
 * Mutable model of one timeline entry: name, start time, track, layer, size, speed, right margin
 * and type, set through chainable setters that return this. positionToTime maps a horizontal
 * offset inside the item to a time, and getBounds gives the drawable rectangle narrowed by the
 * right margin; subclasses can override isTransition and positionToTime.
 */
package com.jalralin.instashot.widget;

import android.graphics.RectF;

public class TimelineItem {
    protected String name;
    protected long startTime;
    protected int trackIndex;
    protected float startOffset;
    protected float width;
    protected float height;
    protected int layer;
    private final String clipTypeName;
    protected float speed;
    protected float rightMargin;
    protected int type;

    public TimelineItem() {
        // Fixed label; speed defaults to 1.0, so positionToTime leaves startTime unscaled, and
        // type defaults to 1.
        this.clipTypeName = "TimestampClip";
        this.speed = 1.0F;
        this.rightMargin = 0.0F;
        this.type = 1;
    }

    public String getName() {
        return this.name;
    }

    public TimelineItem setName(String name) {
        this.name = name;
        return this;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final TimelineItem setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public final int getTrackIndex() {
        return this.trackIndex;
    }

    public final TimelineItem setTrackIndex(int trackIndex) {
        this.trackIndex = trackIndex;
        return this;
    }

    public final float getStartOffset() {
        return this.startOffset;
    }

    public final TimelineItem setStartOffset(float startOffset) {
        this.startOffset = startOffset;
        return this;
    }

    public final float getWidth() {
        return this.width;
    }

    public final TimelineItem setWidth(float width) {
        this.width = width;
        return this;
    }

    public final float getHeight() {
        return this.height;
    }

    public final TimelineItem setHeight(float height) {
        this.height = height;
        return this;
    }

    public final int getLayer() {
        return this.layer;
    }

    public final TimelineItem setLayer(int layer) {
        this.layer = layer;
        return this;
    }

    public final TimelineItem setRightMargin(float rightMargin) {
        this.rightMargin = rightMargin;
        return this;
    }

    public final int getType() {
        return this.type;
    }

    public final TimelineItem setType(int type) {
        this.type = type;
        return this;
    }

    public final TimelineItem setSpeed(float speed) {
        this.speed = speed;
        return this;
    }

    public boolean isTransition() {
        return false;
    }

    /**
     * Measures from the item's centre: originX = width/2 − offsetX is clamped to [0, width],
     * multiplied by 1e6 / rulerLength and added to startTime / speed. For example width 200,
     * offsetX 40, rulerLength 100, startTime 2,000,000 and speed 2 give 600,000 + 1,000,000 =
     * 1,600,000. A rulerLength or speed of 0 yields an infinite or NaN result.
     */
    public float positionToTime(float rulerLength, int offsetX) {
        float originX = this.width / 2.0F - (float) offsetX;
        return Math.min(this.width, Math.max(originX, 0.0F)) * 1.0E6F / rulerLength + (float) this.startTime / this.speed;
    }

    /**
     * The right edge is width minus rightMargin, so a margin larger than the width gives a
     * negative right edge.
     */
    public final RectF getBounds() {
        return new RectF(0.0F, 0.0F, this.width - this.rightMargin, this.height);
    }
}
