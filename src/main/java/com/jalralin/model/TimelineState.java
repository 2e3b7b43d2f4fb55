/*
 * Adds timeline values to BaseModel's id and arguments. Fade in, fade out, speed and rotation
 * start at 0 and are read and written through plain accessors. trackIndex, startUs and endUs are
 * set only in the constructor and have no accessors here.
 */
package com.jalralin.model;

public final class TimelineState extends BaseModel {
    private int fadeIn;
    private int fadeOut;
    private long endUs;
    private long startUs;
    private int trackIndex;
    private int speed;
    private int rotation;

    public TimelineState() {
        // trackIndex starts at -100, and startUs and endUs start at -1; these differ from the zero
        // defaults of the other fields.
        this.trackIndex = -100;
        this.startUs = -1;
        this.endUs = -1;
        this.fadeIn = 0;
        this.fadeOut = 0;
        this.speed = 0;
        this.rotation = 0;
    }

    public final void setFadeIn(int timelineViewHolder) {
        this.fadeIn = timelineViewHolder;
    }

    public final int getFadeIn() {
        return this.fadeIn;
    }

    public final void setFadeOut(int timelineViewHolder) {
        this.fadeOut = timelineViewHolder;
    }

    public final int getFadeOut() {
        return this.fadeOut;
    }

    public final void setSpeed(int timelineViewHolder) {
        this.speed = timelineViewHolder;
    }

    public final void setRotation(int timelineViewHolder) {
        this.rotation = timelineViewHolder;
    }

    public final int getSpeed() {
        return this.speed;
    }

    public final int getRotation() {
        return this.rotation;
    }
}
