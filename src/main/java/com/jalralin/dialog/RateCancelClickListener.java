/*
 * Handles the cancel button of the rating dialog. It logs the click, closes the dialog and tags
 * the clicked view with 0. Unless the dialog was opened from the settings screen, it then updates
 * the stored rate state.
 */
package com.jalralin.dialog;

import android.app.Dialog;
import android.view.View;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.instashot.BaseActivity;
import com.jalralin.instashot.app.AppSettings;

final class RateCancelClickListener implements View.OnClickListener {
    final Dialog dialog;

    final boolean fromSettings;

    final BaseActivity activity;

    RateCancelClickListener(Dialog dialog, boolean fromSettings, BaseActivity activity) {
        this.dialog = dialog;
        this.fromSettings = fromSettings;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger.e("TesterLog-Rate", "点击取消按钮");

        dialog.dismiss();
        // 设置Tag: Cancel = 0
        v.setTag(Integer.valueOf(0));

        if (!fromSettings) {
            // 拿到当前的评分状态
            int currState = AppSettings.getRateState(activity);
            // State 1 with a rate count of 3 or more becomes -2, and state 2 marks the prompt as
            // shown; any other state is left alone, so state 1 with count 2 changes nothing.
            if (currState == 1 &&
                    AppSettings.getRateCount(activity) >= 3) {
                AppSettings.setRateState(activity, -2);
            } else if (currState == 2){
                AppSettings.setRatePrompted(activity);
            }
        }
    }
}
