/*
 * Fills one Bundle through chained calls that each return the same builder; build hands back that
 * Bundle itself, so later puts on the builder still change it.
 */
package com.jalralin.baseutils.utils;

import android.os.Bundle;

public final class BundleBuilder {
    private final Bundle bundle = new Bundle();

    private BundleBuilder() {
    }

    public static BundleBuilder create() {
        return new BundleBuilder();
    }

    public static BundleBuilder newBuilder() {
        return create();
    }

    public BundleBuilder putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    /**
     * Sets the flag key to true.
     */
    public BundleBuilder put(String key) {
        // The key reads back as true with getBoolean; calling put again keeps it true.
        bundle.putBoolean(key, true);
        return this;
    }

    public Bundle build() {
        return bundle;
    }
}
