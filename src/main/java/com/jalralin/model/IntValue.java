/*
 * Mutable int holder, next to two static mode numbers: default 0 and alternate 1.
 */
package com.jalralin.model;

public final class IntValue {
    public static int MODE_ALTERNATE = 1;
    public static int MODE_DEFAULT = 0;
    public int value;

    public IntValue(int value) {
        this.value = value;
    }
}
