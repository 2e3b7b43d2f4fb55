package com.jalralin.instashot.ga;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

/**
 * Base of the analytics helpers: the context they report with and the label builders.
 */
public class BaseAnalytics {
    /**
     * The application context, set when the app starts.
     */
    public static Context context;

    protected static String createMessage(String message) {
        return message;
    }

    /**
     * The items joined with ", ".
     */
    protected static String createListMessage(List<String> messages) {
        return messages == null ? "" : TextUtils.join(", ", messages);
    }
}
