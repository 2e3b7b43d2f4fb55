/*
 * Reports workspace screen entry or exit, crash outcomes and footprint pack or unpack results
 * under category Workspace. All labels pass through createMessage, and only HasCrash is sent as an
 * alert.
 */
package com.jalralin.instashot.ga;

import com.jalralin.dialog.AnalyticsTracker;

public final class WorkspaceAnalytics extends BaseAnalytics {
    public static void logWorkspaceScreen(String message, boolean noCrash) {
        // noCrash true gives InScreen and false gives OutScreen.
        String label = noCrash ? "InScreen" : "OutScreen";
        AnalyticsTracker.trackEventCategory(context, "Workspace", label, createMessage(message));
    }

    public static void logNoCrash(String message) {
        AnalyticsTracker.trackEventCategory(context, "Workspace", "NoCrash", createMessage(message));
    }

    public static void logHasCrash(String message) {
        AnalyticsTracker.trackEventAlert(context, "Workspace", "HasCrash", createMessage(message));
    }

    public static void logPackFootprint(boolean success) {
        // The Success text has a leading space and Failed a trailing one, and logUnpackFootprint
        // uses the same two strings, so filters must match them exactly.
        AnalyticsTracker.trackEventCategory(context, "Workspace", "PackFootprint", createMessage(success ? " Success" : "Failed "));
    }

    public static void logUnpackFootprint(boolean success) {
        AnalyticsTracker.trackEventCategory(context, "Workspace", "UnPackFootprint", createMessage(success ? " Success" : "Failed "));
    }
}
