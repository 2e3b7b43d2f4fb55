package com.fentalix.sdk;

import android.content.Context;

/**
 * The Facebook ad events (load, click, impression), when the config's flog_sw asks for them:
 * kept in the SDK's log, sent nowhere.
 */
final class FlogReporter {

    static void reportFlogStart(Context context, ReportEvent event) {
        report(context, "load", event);
    }

    static void reportFlogDone(Context context, ReportEvent event) {
        report(context, "click", event);
    }

    static void reportFlogRetry(Context context, ReportEvent event) {
        report(context, "show", event);
    }

    private static void report(Context context, String type, ReportEvent event) {
        if (SpHelper.getBoolean2(context, "flog_sw", false)) {
            SdkLogger.info("flog " + type + ": slot=" + event.slotId + " placement=" + event.placementId
                    + " result=" + event.result + " error=" + event.errorCode);
        }
    }
}
