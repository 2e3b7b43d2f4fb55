/*
 * Mutable rectangle with int edges; the constructor takes left, top, right and bottom in that
 * order, which differs from the order of the fields.
 */
package com.jalralin.model;

public final class IntRect {
    public int bottom;
    public int left;
    public int right;
    public int top;

    public IntRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
