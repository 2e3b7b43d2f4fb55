/*
 * Relays the choice made in the rate dialog. Rating and both feedback choices mark the prompt
 * handled in AppSettings and log an event in the "Rate" category. The two feedback choices also
 * open an empty editable feedback dialog. Cancelling only logs, leaving the prompt unhandled.
 */
package com.jalralin.dialog;

import com.jalralin.instashot.BaseActivity;
import com.jalralin.instashot.app.AppSettings;
import com.rateus.lib.RateUsDialog;

final class RateUsCallback implements RateUsDialog.Callback {
    final BaseActivity activity;

    RateUsCallback(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public final void onRateUs() {
        AppSettings.markRatePromptHandled(activity);
        AnalyticsTracker.trackEventCategory(activity, "Rate", "rateUs", "");
    }

    @Override
    public final void onSendFeedback() {
        AppSettings.markRatePromptHandled(activity);
        AnalyticsTracker.trackEventCategory(activity, "Rate", "haveSendFeedback", "");
        DialogFactory.showEditableFeedbackDialog(activity, "", null);
    }

    @Override
    public final void onManualFeedback() {
        AppSettings.markRatePromptHandled(activity);
        AnalyticsTracker.trackEventCategory(activity, "Rate", "manualFeedback", "");
        DialogFactory.showEditableFeedbackDialog(activity, "", null);
    }

    @Override
    public final void onCancel() {
        AnalyticsTracker.trackEventCategory(activity, "Rate", "cancelDialog", "");
    }
}
