/*
 * Handles the tags dialog's history button: it closes the dialog, forwards the click with the
 * history button as the view to the caller's listener when one is set, then logs an analytics
 * event. The activity must be a BaseResultActivity, since its tracker is read through a cast.
 */
package com.jalralin.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.instashot.BaseResultActivity;
import com.jalralin.instashot.InstashotApplication;

final class HistoryClickListener implements View.OnClickListener {
    final Dialog dialog;
    final View.OnClickListener listener;
    final Activity activity;

    HistoryClickListener(Dialog dialog, View.OnClickListener listener, Activity activity) {
        this.dialog = dialog;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
        Logger.e("TesterLog-Share", "点击历史记录按钮");
        if (this.listener != null) {
            this.listener.onClick(v);
        }
        BaseResultActivity baseResultActivity = (BaseResultActivity) this.activity;
        AnalyticsTracker.trackEventWithLog(InstashotApplication.getAppContext(), baseResultActivity.getTracker(),
                "ShareInstagram", "HideTagsDialogByClickHistory");
    }
}
