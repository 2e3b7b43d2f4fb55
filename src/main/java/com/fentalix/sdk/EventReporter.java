package com.fentalix.sdk;

import com.fentalix.ad.AdResult;

/**
 * The SDK's click events: kept in the SDK's log, sent nowhere.
 */
final class EventReporter {

    static void reportJumpStart(AdResult adResult) {
        SdkLogger.info("jump start: " + adResult.getResult());
    }
}
