/*
 * Decides whether a throwable is one of a fixed set of tolerated failures. It compares the exact
 * class name and the message text, and scans the string form of each stack frame for fixed
 * substrings. Only a NullPointerException, a SecurityException, or a throwable whose message names
 * java.lang.NullPointerException can give true; any other throwable gives false.
 */
package com.jalralin.dialog;

public final class CrashFilter {
    // Matches known NullPointerException / SecurityException stack patterns.
    public static boolean isIgnoredThrowable(Throwable th) {
        StackTraceElement[] stackTrace = th.getStackTrace();
        String str = "";
        if (th.getClass() != null) {
            str = "" + th.getClass().getName();
        }
        // The message test also admits wrapper exceptions, for example a RuntimeException whose
        // message contains the NPE class name; prefixing "" turns a null message into "null", so
        // contains never receives null.
        if (str.equals("java.lang.NullPointerException")
                || ("" + th.getMessage()).contains("java.lang.NullPointerException")) {
            int length = stackTrace.length;
            for (int i = 0; i < length; i++) {
                String element = "" + stackTrace[i];
                // Any frame containing ThreadPoolExecutor.runWorker matches, so a qualifying
                // exception raised on a pool worker thread is ignored wherever it started.
                if (element.contains("zo.a(SourceFile:172)")
                        || element.contains("java.util.concurrent.ThreadPoolExecutor.runWorker")
                        || element.contains("android.webkit.WebViewClassic")
                        || element.contains("com.google.android.gms.ads.AdActivity.onCreate")) {
                    return true;
                }
            }
        } else if (str.equals("java.lang.SecurityException")) {
            // A READ_GSERVICES message is enough for a SecurityException, before any frame is
            // checked.
            if (("" + th.getMessage()).contains("READ_GSERVICES")) {
                return true;
            }
            int length = stackTrace.length;
            for (int i = 0; i < length; i++) {
                String element = "" + stackTrace[i];
                if (element.contains("java.util.concurrent.ThreadPoolExecutor.runWorker")
                        || element.contains("aem.a(SourceFile:44)")) {
                    return true;
                }
            }
        }
        return false;
    }
}
