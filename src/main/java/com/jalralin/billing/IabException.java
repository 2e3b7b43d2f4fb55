/*
 * Checked exception for billing failures, with or without a message.
 */
package com.jalralin.billing;

public final class IabException extends Exception {
    public IabException() {
    }

    public IabException(String message) {
        super(message);
    }
}
