package com.fentalix.sdk;

/**
 * Why the SDK has no ad: no config, the server has no ad, nothing filled, or a server failure
 * (HotServerError, with the server's message).
 */
public class ADError extends Exception {
    public static final ADError CONFIG_ERROR = new ADError(1, "config error");
    public static final ADError NO_AD_ERROR = new ADError(2, "no ad");
    public static final ADError NO_FILL = new ADError(3, "no fill");

    public final int errorCode;

    ADError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public static class HotServerError extends ADError {
        public HotServerError(String message) {
            super(4, message);
        }
    }
}
