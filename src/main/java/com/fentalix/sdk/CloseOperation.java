package com.fentalix.sdk;

import java.io.Closeable;

/**
 * A piece of stream work (compute) tied to the stream it must close; ignoreCloseExceptions tells
 * whether a failing close may be ignored.
 */
abstract class CloseOperation<V> {
    final Closeable closeable;
    final boolean ignoreCloseExceptions;

    CloseOperation(Closeable closeable, boolean ignoreCloseExceptions) {
        this.closeable = closeable;
        this.ignoreCloseExceptions = ignoreCloseExceptions;
    }

    protected abstract V compute();
}
