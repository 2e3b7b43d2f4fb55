/*
 * Sends screen views, events and exceptions to the Google Analytics library through one lazily
 * created singleton that keeps one Tracker per tracking id. Every public entry point passes the
 * same fixed tracking id. Most of them hand off to logScreen or logEvent, while trackException
 * builds its hit itself. Several entry points first call AppSettings.updateTrackingState, so the
 * opt-out state is refreshed before the check. A hit is skipped whenever
 * AppSettings.isTrackingDisabled is true, and errors thrown while building or sending it are
 * printed and swallowed instead of reaching the caller.
 */
package com.jalralin.dialog;

import android.content.Context;
import android.os.Build;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.instashot.app.AppSettings;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public final class AnalyticsTracker {
    /**
     * Created on first use by getInstance and holds the tracker map shared by all sends.
     */
    private static AnalyticsTracker instance = null;
    /**
     * Filled on demand by getTracker, so repeated sends with one id reuse the same Tracker.
     */
    HashMap<String, Tracker> trackers = new HashMap();

    public enum EventCategory {
        COMMON,
        FLOW,
        ALERT,
        RARE,
        SAVE,
        ERROR
    }

    private AnalyticsTracker() {
    }

    public static String getTrackingId() {
        return "UA-00000000-0";
    }

    /**
     * Checked before each send together with the singleton; it returns false only when the API
     * level is below 5.
     */
    private static boolean isSdkSupported() {
        if (Build.VERSION.SDK_INT >= 5) {
            return true;
        }
        return false;
    }

    /**
     * Sends without refreshing the tracking state. Long.MAX_VALUE tells logEvent to attach no
     * value to the event.
     */
    public static void trackEvent(Context context, String screenName, String eventAction, String actionLabel) {
        logEvent("UA-00000000-0", context, screenName, eventAction, actionLabel, Long.valueOf(Long.MAX_VALUE));
    }

    /**
     * Uses whatever tracking state AppSettings already holds and does no refresh first.
     */
    public static void trackScreen(Context context, String screenName) {
        logScreen("UA-00000000-0", context, screenName);
    }

    /**
     * Refreshing first means a just-changed opt-out setting already applies to this hit.
     */
    public static void trackScreenWithLog(Context context, String screenName) {
        AppSettings.updateTrackingState(context);
        logScreen("UA-00000000-0", context, screenName);
    }

    public static void trackEventWithLog(Context context, String category, String eventAction, String actionLabel) {
        AppSettings.updateTrackingState(context);
        logEvent("UA-00000000-0", context, category, eventAction, actionLabel, Long.valueOf(Long.MAX_VALUE));
    }

    /**
     * Builds an exception hit whose description comes from StandardExceptionParser applied to the
     * text and throwable, marks it fatal or not, and sends it on the cached tracker. Unlike
     * logScreen and logEvent, it writes nothing to Logger.
     */
    @Deprecated
    public static void trackException(Context context, String exceptionDescription, Throwable throwAble, boolean fatal) {
        AppSettings.updateTrackingState(context);
        if (!AppSettings.isTrackingDisabled(context)) {
            AnalyticsTracker tracker = getInstance();
            if (tracker != null && isSdkSupported()) {
                try {
                    StandardExceptionParser mHelper = new StandardExceptionParser(context, null);
                    mHelper.getDescription(exceptionDescription, throwAble);
                    HitBuilders.ExceptionBuilder evb = new HitBuilders.ExceptionBuilder();
                    evb.setDescription(mHelper.getDescription(exceptionDescription, throwAble));
                    evb.setFatal(fatal);
                    tracker.getTracker(context, "UA-00000000-0").send(evb.build());
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (ExceptionInInitializerError err1) {
                    err1.printStackTrace();
                } catch (Throwable err2) {
                    err2.printStackTrace();
                }
            }
        }
    }

    /**
     * This is the only entry point that forwards a caller value. Passing Long.MAX_VALUE sends no
     * value, and passing null throws inside logEvent's try block, so that hit is dropped with a
     * printed trace.
     */
    public static void trackTimedEvent(Context context, String category, String eventAction, String actionLabel, Long elapsedTime) {
        AppSettings.updateTrackingState(context);
        logEvent("UA-00000000-0", context, category, eventAction, actionLabel, elapsedTime);
    }

    public static void trackScreenOnly(Context context, String screenName) {
        logScreen("UA-00000000-0", context, screenName);
    }

    public static void trackEventCategory(Context context, String category, String eventAction, String actionLabel) {
        AppSettings.updateTrackingState(context);
        logEvent("UA-00000000-0", context, category, eventAction, actionLabel, Long.valueOf(Long.MAX_VALUE));
    }

    public static void trackEventLogged(Context context, String category, String eventAction, String actionLabel) {
        AppSettings.updateTrackingState(context);
        logEvent("UA-00000000-0", context, category, eventAction, actionLabel, Long.valueOf(Long.MAX_VALUE));
    }

    /**
     * Like trackEventFlow and trackEventAlert, this goes straight to logEvent without refreshing
     * the tracking state.
     */
    public static void trackEventQuiet(Context context, String category, String eventAction, String actionLabel) {
        logEvent("UA-00000000-0", context, category, eventAction, actionLabel, Long.valueOf(Long.MAX_VALUE));
    }

    public static void trackEventFlow(Context context, String category, String eventAction, String actionLabel) {
        logEvent("UA-00000000-0", context, category, eventAction, actionLabel, Long.valueOf(Long.MAX_VALUE));
    }

    public static void trackEventAlert(Context context, String screenName, String eventAction, String actionLabel) {
        logEvent("UA-00000000-0", context, screenName, eventAction, actionLabel, Long.valueOf(Long.MAX_VALUE));
    }

    /**
     * Logs the screen, records it against the context's class name through Logger.record, then
     * sets the screen name on the cached Tracker and sends a screen-view hit built with no other
     * fields.
     */
    private static void logScreen(String trackerId, Context context, String screenName) {
        if (!AppSettings.isTrackingDisabled(context)) {
            Logger.log(trackerId, "Screen:" + screenName);
            // getClass never returns null in Java, so this test only guards against a null
            // context.
            if (context != null && context.getClass() != null) {
                Logger.record(context.getClass().getName() + "", screenName);
            }
            AnalyticsTracker tracker = getInstance();
            if (tracker != null && isSdkSupported()) {
                try {
                    Tracker t = tracker.getTracker(context, trackerId);
                    t.setScreenName(screenName);
                    t.send(new HitBuilders.ScreenViewBuilder().build());
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (ExceptionInInitializerError e2) {
                    e2.printStackTrace();
                } catch (Error e3) {
                    e3.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds an event from category and action, adds the label, an optional value and campaign
     * parameters, and sends it on the tracker for trackerId. Every event is logged as
     * category/action/label before sending.
     */
    private static void logEvent(String trackerId, Context context, String category, String eventAction, String actionLabel, Long elapsedTime) {
        if (!AppSettings.isTrackingDisabled(context)) {
            Logger.log(trackerId, category + "/" + eventAction + "/" + actionLabel);
            AnalyticsTracker tracker = getInstance();
            if (tracker != null && isSdkSupported()) {
                try {
                    HitBuilders.EventBuilder eb = new HitBuilders.EventBuilder(category, eventAction);
                    eb.setLabel(actionLabel);
                    // Long.MAX_VALUE means no value was given
                    if (elapsedTime.longValue() != Long.MAX_VALUE) {
                        // For example, trackTimedEvent with 1500 reaches here and sets the value
                        // to 1500. The other entry points pass Long.MAX_VALUE and skip this step.
                        eb.setValue(elapsedTime.longValue());
                    }
                    // The parameter string from AppSettings is read again for every event and
                    // parsed as URL campaign parameters.
                    eb.setCampaignParamsFromUrl(AppSettings.getTrackingParam(context));
                    tracker.getTracker(context, trackerId).send(eb.build());
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (ExceptionInInitializerError err1) {
                    err1.printStackTrace();
                } catch (Throwable err2) {
                    err2.printStackTrace();
                }
            }
        }
    }

    /**
     * Synchronized so that two threads asking for the same id cannot both create a Tracker. The
     * first call for an id asks GoogleAnalytics for a new Tracker, and later calls return the
     * stored one.
     */
    private synchronized Tracker getTracker(Context context, String trackingId) {
        if (!this.trackers.containsKey(trackingId)) {
            Tracker mT = GoogleAnalytics.getInstance(context).newTracker(trackingId);
            this.trackers.put(trackingId, mT);
        }
        return this.trackers.get(trackingId);
    }

    /**
     * Creates the singleton on the first call. After that call it never returns null, so the
     * callers' null checks pass.
     */
    private static AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }
}
