/*
 * Mutable holder for a single int, set when it is constructed.
 */
package com.jalralin.model;

public final class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
