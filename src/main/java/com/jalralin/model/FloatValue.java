/*
 * Mutable float with a flag: the no-argument constructor leaves enabled true, while the value
 * constructor leaves it false.
 */
package com.jalralin.model;

public final class FloatValue {
    public boolean enabled;
    public float value;

    public FloatValue() {
        this.enabled = false;
        this.enabled = true;
    }

    public FloatValue(float value) {
        this.enabled = false;
        this.value = value;
    }
}
