package com.fentalix.sdk;

/**
 * The SDK's log under a second name: hands on to SdkLogger.
 */
final class SdkLog {

    static void formatMessage(Object msg) {
        SdkLogger.formatMessage(msg);
    }

    static void error(Object msg) {
        SdkLogger.error(msg);
    }
}
