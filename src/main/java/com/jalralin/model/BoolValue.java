/*
 * Mutable holder for one boolean flag, set when it is constructed.
 */
package com.jalralin.model;

public final class BoolValue {
    public boolean enabled;

    public BoolValue(boolean b) {
        this.enabled = b;
    }
}
