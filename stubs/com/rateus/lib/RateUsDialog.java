package com.rateus.lib;

/**
 * Stand-in for the rate-us library's dialog; only its result callback is used by the app.
 */
public class RateUsDialog {

    public interface Callback {
        void onRateUs();

        void onSendFeedback();

        void onManualFeedback();

        void onCancel();
    }
}
