/*
 * Mutable float point with a flag: the no-argument constructor leaves valid true at 0,0, while the
 * coordinate constructor leaves it false.
 */
package com.jalralin.model;

public final class PointData {
    public boolean valid;
    public float x;
    public float y;

    public PointData() {
        this.valid = false;
        this.valid = true;
    }

    public PointData(float x, float y) {
        this.valid = false;
        this.x = x;
        this.y = y;
    }
}
