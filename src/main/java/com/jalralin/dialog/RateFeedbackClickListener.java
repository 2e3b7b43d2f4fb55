/*
 * Handles the confirm-feedback button: it closes the current dialog, opens the feedback dialog on
 * the same activity, and records through AppSettings that the rate prompt was shown.
 */
package com.jalralin.dialog;

import android.app.Dialog;
import android.view.View;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.instashot.BaseActivity;
import com.jalralin.instashot.app.AppSettings;

final class RateFeedbackClickListener implements View.OnClickListener {
    final Dialog dialog;
    final BaseActivity activity;

    RateFeedbackClickListener(Dialog dialog, BaseActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Logger.e("TesterLog-Rate", "点击确认发送反馈按钮");
        DialogFactory.showFeedbackDialog(activity);
        AppSettings.setRatePrompted(activity);
    }
}
