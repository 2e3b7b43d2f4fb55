/*
 * Click handler that logs the press under the Setting tag, then returns to the previous screen
 * through the activity's goBack.
 */
package com.jalralin.instashot;

import android.view.View;

import com.jalralin.baseutils.utils.Logger;

final class BackClickListener implements View.OnClickListener {
    final SettingActivity activity;

    BackClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        Logger.e("TesterLog-Setting", "点击Back按钮");
        this.activity.goBack();
    }
}
