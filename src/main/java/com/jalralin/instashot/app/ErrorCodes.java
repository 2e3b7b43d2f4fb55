package com.jalralin.instashot.app;

import com.jalralin.dialog.VideoUtils;

/**
 * Names of the save and import error codes, for logs and analytics.
 */
public final class ErrorCodes {

    /**
     * The analytics category and action an error is reported under.
     */
    public static final class ErrorInfo {
        public final String category;
        public final String action;

        ErrorInfo(String category, String action) {
            this.category = category;
            this.action = action;
        }
    }

    public static String getDescription(int code) {
        return VideoUtils.getErrorName(code);
    }

    /**
     * Null for a code without a name.
     */
    public static ErrorInfo getErrorInfo(int code) {
        String name = getDescription(code);
        return name.startsWith("Unknown_") ? null : new ErrorInfo("VideoSaveError", name);
    }

    public static String getErrorMessage(int code) {
        return getDescription(code) + " (" + code + ")";
    }
}
