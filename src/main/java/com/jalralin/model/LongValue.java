/*
 * Mutable holder for a single long, which is stored in the timestamp field.
 */
package com.jalralin.model;

public final class LongValue {
    public long timestamp;

    public LongValue(long value) {
        this.timestamp = value;
    }
}
